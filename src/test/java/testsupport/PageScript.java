package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.normerio.raffaele.jsbridge.JavaScriptMethods;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;

import app.jsbridge.JsActionContext;
import app.jsbridge.ReflectiveJsInvoker;
import app.jsbridge.actions.ActionClassRegistry;
import app.web.X5WebNavigator;

/**
 * Plays a web page's script: calls the object that the app adds to its web view as "jsInterface"
 * (invokeMethod("send", [json, callback])) and reads what the app evaluates in the page for the
 * callback.
 */
public final class PageScript {
    public static final String CALLBACK = "pageCallback";

    private final android.webkit.WebView page;

    /** A page in the app's web view, with the bridge that the app adds to it. */
    public PageScript(WebView webView) {
        this.page = (android.webkit.WebView) webView.getChildAt(0);
    }

    /** A page in a web view of its own, with the bridge that the app gives such a view in that context. */
    public PageScript(WebView webView, JsActionContext context) {
        this(webView);
        JavaScriptMethods methods = new JavaScriptMethods(context, new X5WebNavigator(webView), new ActionClassRegistry());
        webView.addJavascriptInterface(new ReflectiveJsInvoker(methods), "jsInterface");
    }

    /** jsInterface.invokeMethod("send", [json, callback]); the app's reply to the callback, or null. */
    public JSONObject send(String json) {
        String before = shadowOf(page).getLastEvaluatedJavascript();
        invoke("send", json, CALLBACK);
        String after = shadowOf(page).getLastEvaluatedJavascript();
        return after == null || after.equals(before) ? null : reply(after);
    }

    /** Calls a method of the page's bridge object as the script does, and lets the main thread run. */
    public void invoke(String method, String... params) {
        Object bridge = shadowOf(page).getJavascriptInterface("jsInterface");
        try {
            Method invoke = bridge.getClass().getMethod("invokeMethod", String.class, String[].class);
            invoke.invoke(bridge, method, params);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The last reply that the app evaluated in the page ("javascript:callback({...})"). */
    public JSONObject lastReply() {
        String js = shadowOf(page).getLastEvaluatedJavascript();
        return js == null ? null : reply(js);
    }

    public android.webkit.WebView systemWebView() {
        return page;
    }

    private static JSONObject reply(String js) {
        String prefix = "javascript:" + CALLBACK + "(";
        if (!js.startsWith(prefix) || !js.endsWith(")")) {
            throw new AssertionError("not a reply to the page: " + js);
        }
        try {
            return new JSONObject(js.substring(prefix.length(), js.length() - 1));
        } catch (JSONException e) {
            throw new AssertionError(js, e);
        }
    }
}
