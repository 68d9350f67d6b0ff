/*
 * Checks how the bridge dispatches actions. webviewGoBack steps back in the web view's history
 * when it can and closes the page when it cannot. Either action or _action names the action. A
 * reply goes to the callback given with the call, or to callback when none is given. An unknown
 * action gets no reply and leaves the page on top.
 */
package app.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.normerio.raffaele.pages.fragmentcontainer.page.utils.AMapPageUtil;
import com.normerio.raffaele.webview.page.WebViewPage;

import org.json.JSONObject;
import org.junit.Test;

import testsupport.PageScript;

public class WebBridgeTest extends WebPageTestBase {

    @Test
    public void webviewGoBackGoesBackInThePageThenClosesIt() {
        WebViewPage page = openUrl("https://example.org/a");
        PageScript script = script(page);

        // With history available the action goes back at once, with no idle() needed.
        shadowOf(script.systemWebView()).setCanGoBack(true);
        script.invoke("send", "{\"action\":\"webviewGoBack\"}", PageScript.CALLBACK);
        assertEquals(1, shadowOf(script.systemWebView()).getGoBackInvocations());

        shadowOf(script.systemWebView()).setCanGoBack(false);
        // Sent under _action to show that key works too; with no history the page closes after
        // idle().
        script.invoke("send", "{\"_action\":\"webviewGoBack\"}", PageScript.CALLBACK);
        idle();
        assertNotSame(page, AMapPageUtil.getPageContext());
    }

    @Test
    public void anActionNamedByActionOrUnderscoreActionRepliesToTheCallbackItWasGiven() throws Exception {
        WebViewPage page = openUrl("https://example.org/b");
        PageScript script = script(page);

        JSONObject reply = script.send("{\"_action\":\"getUserInfo\"}");
        assertEquals("getUserInfo", reply.getString("_action"));
        // content is empty when no token is stored.
        assertEquals("", reply.getString("content"));

        // without a callback name the reply goes to "callback"
        script.invoke("send", "{\"action\":\"getUserInfo\"}");
        // Invoked without a callback name, so the reply script calls callback.
        assertTrue(shadowOf(script.systemWebView()).getLastEvaluatedJavascript().startsWith("javascript:callback({"));

        assertNull(script.send("{\"action\":\"noSuchAction\"}"));
        assertSame(page, AMapPageUtil.getPageContext());
    }
}
