package app.web;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.normerio.raffaele.bundle.interfaces.BundleContextProvider;
import com.normerio.raffaele.pages.fragmentcontainer.page.utils.AMapPageUtil;
import com.normerio.raffaele.webview.page.WebViewPage;

import org.junit.Before;

import java.util.HashMap;
import java.util.Map;

import app.navigation.PageNavigator;
import service.ServiceLocator;
import testsupport.MainTestBase;
import testsupport.PageScript;

/**
 * The app started with its main activity; web pages open through the router as a page script or
 * a link opens them.
 */
public abstract class WebPageTestBase extends MainTestBase {

    /** Both bars immersive, 24 px (status) and 16 px (navigation): the safe area component reads them. */
    @Before
    public void openMain() {
        ServiceLocator.get(BundleContextProvider.class).getAppContext().getConfig().put("IS_IMMERSION_NAVIGATOR_BAR", "true");
        startMain();
        ViewCompat.dispatchApplyWindowInsets(activity.getWindow().getDecorView(),
                new WindowInsetsCompat.Builder().setSystemWindowInsets(Insets.of(0, 24, 0, 16)).build());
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
