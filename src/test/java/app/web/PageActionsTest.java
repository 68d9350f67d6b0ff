/*
 * Checks page-level actions a web page sends over the bridge. openAppUrl routes a URL into a new
 * web view page. addCommonActionSheet shows a sheet page and answers the chosen index, -1 for
 * cancel and -2 for a button list that is not an array. showPanelList shows a dialog of entries
 * and starts a dial intent for the chosen one. Actions that open or close pages need idle(), so
 * the router's work runs before the current page context is read.
 */
package app.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.normerio.raffaele.R;
import com.normerio.raffaele.jsaction.sheet.CommonActionSheetPage;
import com.normerio.raffaele.pages.fragmentcontainer.page.utils.AMapPageUtil;
import com.normerio.raffaele.webview.page.WebViewPage;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import testsupport.PageScript;

public class PageActionsTest extends WebPageTestBase {

    @Test
    public void openAppUrlOpensTheUrlThroughTheRouter() {
        WebViewPage page = openUrl("https://example.org/a");
        // Sent with a callback name, though the test reads no reply from this action.
        script(page).invoke("send", "{\"action\":\"openAppUrl\",\"scheme\":\"https://example.org/next\"}", PageScript.CALLBACK);
        idle();

        // The router put a new web view page on top, and it loads the scheme value as its URL.
        WebViewPage next = (WebViewPage) AMapPageUtil.getPageContext();
        assertNotSame(page, next);
        assertEquals("https://example.org/next", shadowOf(script(next).systemWebView()).getLastLoadedUrl());
    }

    @Test
    public void theActionSheetAnswersTheChosenIndexOrMinusOneForCancel() throws Exception {
        WebViewPage page = openUrl("https://example.org/b");
        PageScript script = script(page);
        String sheet = "{\"action\":\"addCommonActionSheet\",\"title\":\"Pick\",\"cancelButtonTitle\":\"No\","
                + "\"otherButtonTitles\":[\"One\",\"Two\"]}";

        script.invoke("send", sheet, PageScript.CALLBACK);
        idle();
        CommonActionSheetPage shown = (CommonActionSheetPage) AMapPageUtil.getPageContext();
        ListView list = shown.getContentView().findViewById(R.id.sheetList);
        assertEquals("Pick", ((TextView) shown.getContentView().findViewById(R.id.sheetTitle)).getText().toString());
        assertEquals(2, list.getAdapter().getCount());
        // The click needs the item's view; position 1 is "Two", answered as index 1.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        idle();
        assertEquals(1, script.lastReply().getInt("index"));
        // Choosing an item closes the sheet and returns to the web page.
        assertEquals(page, AMapPageUtil.getPageContext());

        script.invoke("send", sheet, PageScript.CALLBACK);
        idle();
        Button cancel = ((CommonActionSheetPage) AMapPageUtil.getPageContext()).getContentView().findViewById(R.id.sheetCancel);
        // The cancel button shows cancelButtonTitle, and clicking it answers -1.
        assertEquals("No", cancel.getText().toString());
        cancel.performClick();
        idle();
        assertEquals(-1, script.lastReply().getInt("index"));

        // An otherButtonTitles that is a number rather than an array gets -2 and no sheet, so the
        // web page stays on top.
        script.invoke("send", "{\"action\":\"addCommonActionSheet\",\"otherButtonTitles\":7}", PageScript.CALLBACK);
        idle();
        assertEquals(-2, script.lastReply().getInt("index"));
        assertEquals(page, AMapPageUtil.getPageContext());
    }

    @Test
    public void showPanelListListsTheNumbersAndDialsTheChosenOne() {
        WebViewPage page = openUrl("https://example.org/c");
        script(page).invoke("send", "{\"action\":\"showPanelList\",\"list\":[{\"title\":\"Desk\",\"content\":\"100\"},"
                + "{\"title\":\"Help\",\"content\":\"200\"}]}", PageScript.CALLBACK);

        // Read without idle(): the panel dialog is already showing once the invoke returns.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView items = findList(dialog);
        assertEquals(2, items.getAdapter().getCount());
        assertEquals("Help", items.getAdapter().getItem(1));
        items.performItemClick(null, 1, 1);

        assertTrue(!dialog.isShowing());
        // The dial intent is read from the application's record of started activities.
        Intent dial = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:200", dial.getDataString());
    }

    /**
     * The dialog's content frame holds the list as its first child.
     */
    private static ListView findList(Dialog dialog) {
        android.view.ViewGroup content = dialog.findViewById(android.R.id.content);
        return (ListView) content.getChildAt(0);
    }
}
