/*
 * Checks the web view page the router opens for a URL. Query options set its title, title bar
 * color and progress view. The safe-area bars take the 24 px and 16 px insets the base class
 * applies before each test, and a document title replaces the given one. Further tests cover
 * hiding the title bar and the back button, which goes back in history first and closes the page
 * when no history is left.
 */
package app.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import com.normerio.raffaele.R;
import com.normerio.raffaele.pages.fragmentcontainer.page.utils.AMapPageUtil;
import com.normerio.raffaele.webview.page.WebViewPage;

import org.junit.Test;

import testsupport.PageScript;

public class WebViewPageTest extends WebPageTestBase {

    private static String title(WebViewPage page) {
        return ((TextView) page.getContentView().findViewById(R.id.title_bar_title)).getText().toString();
    }

    @Test
    public void theRouterOpensAUrlInTheWebViewPageWithTheOptionsOfItsQuery() {
        // %23FF0000 is the URL-encoded #FF0000, and hide_progress=1 hides the loading view.
        String url = "https://example.org/a?title=Hello&navBarColor=%23FF0000&hide_progress=1";
        WebViewPage page = openUrl(url);

        PageScript script = script(page);
        // The web view loads the full URL, query included.
        assertEquals(url, shadowOf(script.systemWebView()).getLastLoadedUrl());
        assertEquals("Hello", title(page));
        View titleBar = page.getContentView().findViewById(R.id.title_bar);
        assertEquals(0xFFFF0000, ((ColorDrawable) titleBar.getBackground()).getColor());
        assertEquals(View.GONE, page.getWebView().loadingView.getVisibility());
        // the safe area's bars on resume
        assertEquals(24, page.getContentView().findViewById(R.id.status_bar).getLayoutParams().height);
        assertEquals(16, page.getContentView().findViewById(R.id.navigator_bar).getLayoutParams().height);

        shadowOf(script.systemWebView()).getWebChromeClient().onReceivedTitle(script.systemWebView(), "Document");
        assertEquals("Document", title(page));
    }

    @Test
    public void aHiddenTitleBarShowsNoTitle() {
        WebViewPage page = openUrl("https://example.org/b?hide_title=1&title=T");
        // hide_title=1 hides the status bar along with the title bar.
        assertEquals(View.GONE, page.getContentView().findViewById(R.id.title_bar).getVisibility());
        assertEquals(View.GONE, page.getContentView().findViewById(R.id.status_bar).getVisibility());
    }

    @Test
    public void backGoesBackInTheHistoryFirstThenClosesThePage() {
        WebViewPage page = openUrl("https://example.org/c");
        android.webkit.WebView web = script(page).systemWebView();
        View back = page.getContentView().findViewById(R.id.title_bar_back);

        shadowOf(web).setCanGoBack(true);
        back.performClick();
        idle();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        // Going back within the history keeps the page on top.
        assertSame(page, AMapPageUtil.getPageContext());

        shadowOf(web).setCanGoBack(false);
        back.performClick();
        idle();
        // With no history left, the back click closes the page.
        assertNotSame(page, AMapPageUtil.getPageContext());
        // the page's web view goes half a second after the page
        idle();
        assertTrue(shadowOf(web).wasDestroyCalled());
    }
}
