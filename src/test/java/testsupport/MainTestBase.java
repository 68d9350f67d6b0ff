package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.normerio.raffaele.MainActivity;
import com.normerio.raffaele.TestApplication;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** The app with its main activity, started by the test and closed after it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public abstract class MainTestBase {
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    protected MainActivity startMain() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        return activity;
    }

    @After
    public void closeMain() {
        if (controller != null && !activity.isDestroyed()) {
            controller.pause().stop().destroy();
        }
        idle();
    }

    /** Runs the queued main-thread work: page actions and their animations. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
    }
}
