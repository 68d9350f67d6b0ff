/*
 * Checks the two-way event channel between a web page and the script runtime behind AjxScript. A
 * page registers a receiver over the bridge and gets the runtime's broadcasts as replies. Once it
 * removes that receiver, broadcasts to the key answer false. The page can also send broadcasts of
 * its own, which the runtime records. A second test opens an app scheme marked for the scripts,
 * then checks that it arrives as an _on_app_scheme message when the scripts report that they are
 * ready to route.
 */
package app.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.autonavi.jni.ajx3.core.JsRuntime;
import com.autonavi.minimap.ajx3.AjxScript;
import com.normerio.raffaele.webview.page.WebViewPage;

import org.json.JSONObject;
import org.junit.Test;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.navigation.PageNavigator;
import service.ServiceLocator;
import testsupport.PageScript;

public class EventsTest extends WebPageTestBase {

    /**
     * Returns the newest call the runtime recorded for the kind; with none recorded, get(-1)
     * throws.
     */
    private static JsRuntime.ScriptCall last(String kind) {
        List<JsRuntime.ScriptCall> calls = AjxScript.received(kind);
        return calls.get(calls.size() - 1);
    }

    @Test
    public void aWebPageReceivesTheScriptsBroadcastsUntilItRemovesItsReceiverAndBroadcastsToThem() throws Exception {
        WebViewPage page = openUrl("https://example.org/events");
        PageScript script = script(page);

        script.send("{\"action\":\"receiver\",\"intent\":\"addReceiver\",\"key\":\"cart\",\"hash\":\"h1\"}");
        // Broadcast answers true while a receiver for the key is registered, and the page's reply
        // carries the values as a JSON array string.
        assertTrue(AjxScript.broadcast("cart", 3, "x"));
        JSONObject event = script.lastReply();
        assertEquals("receiver", event.getString("_action"));
        assertEquals("cart", event.getString("key"));
        assertEquals("[3,\"x\"]", event.getString("value"));

        script.send("{\"action\":\"receiver\",\"intent\":\"removeReceiver\",\"key\":\"cart\",\"hash\":\"h1\"}");
        // After removeReceiver with the same key and hash, the broadcast answers false.
        assertFalse(AjxScript.broadcast("cart", 4));

        // The page's value array is spread in order into the recorded call's values.
        script.send("{\"action\":\"broadcast\",\"key\":\"order\",\"value\":[1,\"two\"]}");
        JsRuntime.ScriptCall sent = last("broadcast");
        assertEquals("order", sent.name);
        assertEquals(1, sent.values[0]);
        assertEquals("two", sent.values[1]);
    }

    @Test
    public void anAppSchemeForTheScriptsWaitsUntilTheyAreReadyToRoute() {
        Map<String, Object> args = new HashMap<>();
        args.put("url", "raffaele://host/path?_for_ajx_scheme=1");
        ServiceLocator.get(PageNavigator.class).onOpenPage(args);
        idle();
        // Counted after idle(), so that only the message the ready signal releases is measured.
        int before = AjxScript.received("message").size();

        assertTrue(AjxScript.message("_js_ready_to_route_scheme", ""));
        List<JsRuntime.ScriptCall> messages = AjxScript.received("message");
        assertEquals(before + 1, messages.size());
        assertEquals("_on_app_scheme", last("message").name);
        assertEquals("raffaele://host/path?_for_ajx_scheme=1", last("message").values[0]);
    }
}
