/*
 * Ties screenshot detection to the main view's lifecycle and passes each detected screenshot path
 * to the registered listeners. On main view creation it gives ScreenshotDetector the display's
 * real size, installs a callback and starts detection, and destroy stops it. Pause and resume flip
 * a flag, so screenshots seen while paused are dropped. Registration and dispatch share the
 * listener set and lock on it.
 */
package app.screenshot;

import android.app.Activity;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;

import com.normerio.raffaele.bundle.interfaces.BundleLifecycleAdapter;

import java.util.HashSet;
import java.util.Set;

import app.inject.ActivityComponent;
import app.screenshotapi.ScreenshotListener;
import app.screenshotapi.ScreenshotManager;

/**
 * 监听截屏并分发给已注册的监听器
 */
public class ScreenshotWatcher extends BundleLifecycleAdapter implements ScreenshotManager {
    /**
     * Being a set, a listener registered twice is notified only once, and the notification order
     * is not defined.
     */
    private final Set<ScreenshotListener> mScreenshotListener = new HashSet<>();

    /**
     * Starts true, so nothing is dispatched before the first resume.
     */
    private boolean mIsInPause = true;

    private void dispatchOnScreenshot(String imagePath) {
        // Holding the lock while iterating keeps register and unregister calls on other threads
        // from changing the set mid-loop.
        synchronized (mScreenshotListener) {
            for (ScreenshotListener screenshotListener : mScreenshotListener) {
                screenshotListener.onScreenshot(imagePath);
            }
        }
    }

    @Override
    public void onMainViewCreate(ActivityComponent activityComponent) {
        super.onMainViewCreate(activityComponent);

        Point screenSize = getScreenRealSize(activityComponent.getActivity());
        ScreenshotDetector.setScreenSize(activityComponent.getAppComponent(), screenSize);
        ScreenshotDetector.getDetector().setOnScreenshotListener((path) -> {
            // Screenshots detected while paused are discarded, not queued for later.
            if (mIsInPause) {
                return;
            }
            dispatchOnScreenshot(path);
        });
        ScreenshotDetector.getDetector().start();
    }

    public static Point getScreenRealSize(Activity activity) {
        Point point = new Point();
        // From API level R the display comes from the Activity itself, and older levels use the
        // window manager's default display.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Display display = activity.getDisplay();
            display.getRealSize(point);
        } else {
            Display display = activity.getWindowManager().getDefaultDisplay();
            display.getRealSize(point);
        }
        return point;
    }

    @Override
    public void onMainViewDestroy() {
        super.onMainViewDestroy();
        ScreenshotDetector.getDetector().stop();
    }

    @Override
    public void onMainViewPause() {
        super.onMainViewPause();
        mIsInPause = true;
    }

    @Override
    public void onMainViewResume() {
        super.onMainViewResume();
        mIsInPause = false;
    }

    @Override
    public void registerScreenshotListener(ScreenshotListener screenshotListener) {
        // A null listener is ignored rather than stored.
        if (screenshotListener == null) {
            return;
        }
        synchronized (mScreenshotListener) {
            mScreenshotListener.add(screenshotListener);
        }
    }

    @Override
    public void unRegisterScreenshotListener(ScreenshotListener screenshotListener) {
        if (screenshotListener == null) {
            return;
        }
        synchronized (mScreenshotListener) {
            mScreenshotListener.remove(screenshotListener);
        }
    }
}
