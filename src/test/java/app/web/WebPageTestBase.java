package app.web;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;

import com.normerio.raffaele.MainActivity;
import com.normerio.raffaele.TestApplication;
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
import app.safearea.api.SafeAreaProvider;
import app.safearea.api.SafeAreaListener;
import registry.ComponentRegistry;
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

    /**
     * The safe area (issue 5) stands in with fixed bars until its component is in the build.
     */
    public static class FixedSafeArea implements SafeAreaProvider {
        @Override
        public Rect getSafeArea() {
            return new Rect(0, 24, 0, 16);
        }

        @Override
        public void registerSafeAreaChangedListener(SafeAreaListener listener) {
        }

        @Override
        public void unRegisterSafeAreaChangedListener(SafeAreaListener listener) {
        }
    }

    @Before
    public void startMain() {
        if (ServiceLocator.get(SafeAreaProvider.class) == null) {
            ComponentRegistry.register(SafeAreaProvider.class, "SafeAreaComponent", FixedSafeArea.class, 500, true);
        }
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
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
