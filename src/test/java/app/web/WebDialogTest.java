/*
 * Uses the WebViewHost service to show a URL in a dialog. It checks that the dialog loads the URL
 * and takes its title from the page. On close, the dialog hides itself and destroys its web view.
 */
package app.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.TextView;

import com.normerio.raffaele.R;

import org.junit.Test;

import app.webapi.WebViewDialogContract;
import app.webapi.WebViewHost;
import service.ServiceLocator;

public class WebDialogTest extends WebPageTestBase {

    @Test
    public void theWebViewHostShowsAUrlInADialogThatItsCloseButtonCloses() {
        WebViewDialogContract contract = ServiceLocator.get(WebViewHost.class)
                .createWebViewDialog(activity, "https://example.org/agreement");
        contract.show();
        idle();
        // The contract returned here is the dialog itself.
        Dialog dialog = (Dialog) contract;
        assertTrue(contract.isShowing());

        ViewGroup container = dialog.findViewById(R.id.dialogWebContainer);
        // The android web view is the first child of the first child of the webContainer view,
        // which sits inside the container's first child.
        android.webkit.WebView web = (android.webkit.WebView) ((ViewGroup) ((ViewGroup) ((ViewGroup) container.getChildAt(0))
                .findViewById(R.id.webContainer)).getChildAt(0)).getChildAt(0);
        assertEquals("https://example.org/agreement", shadowOf(web).getLastLoadedUrl());

        // Calls the chrome client's title callback as a loaded document would, and the dialog's
        // title text follows.
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "Agreement");
        assertEquals("Agreement", ((TextView) dialog.findViewById(R.id.titleText)).getText().toString());

        dialog.findViewById(R.id.closeButton).performClick();
        idle();
        assertFalse(contract.isShowing());
        // Closing destroys the web view as well as hiding the dialog.
        assertTrue(shadowOf(web).wasDestroyCalled());
    }
}
