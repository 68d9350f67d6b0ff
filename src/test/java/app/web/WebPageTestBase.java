package app.web;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.normerio.raffaele.MainActivity;
import com.normerio.raffaele.TestApplication;
import com.normerio.raffaele.bundle.interfaces.BundleContextProvider;
import com.normerio.raffaele.pages.fragmentcontainer.page.utils.AMapPageUtil;
import com.normerio.raffaele.webview.page.WebViewPage;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import app.navigation.PageNavigator;
import service.ServiceLocator;

/**
 * The app started with its main activity; web pages open through the router as a page script or
 * a link opens them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public abstract class WebPageTestBase {
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    /** Both bars immersive, 24 px (status) and 16 px (navigation): the safe area component reads them. */
    @Before
    public void startMain() {
        ServiceLocator.get(BundleContextProvider.class).getAppContext().getConfig().put("IS_IMMERSION_NAVIGATOR_BAR", "true");
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        ViewCompat.dispatchApplyWindowInsets(activity.getWindow().getDecorView(),
                new WindowInsetsCompat.Builder().setSystemWindowInsets(Insets.of(0, 24, 0, 16)).build());
    }

    @After
    public void closeMain() {
        if (!activity.isDestroyed()) {
            controller.pause().stop().destroy();
        }
        idle();
    }

    /** Runs the queued page actions and their animations. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
    }

    /** Opens the url through the app's router, as openAppUrl or a link does. */
    protected static WebViewPage openUrl(String url) {
        Map<String, Object> args = new HashMap<>();
        args.put("url", url);
        ServiceLocator.get(PageNavigator.class).onOpenPage(args);
        idle();
        return (WebViewPage) AMapPageUtil.getPageContext();
    }

    /** The script of the page shown in the web view page. */
    protected static PageScript script(WebViewPage page) {
        return new PageScript(page.getWebView().webView);
    }
}
