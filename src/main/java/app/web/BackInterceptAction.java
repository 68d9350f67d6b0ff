/*
 * Handles a JavaScript request to turn back-press interception on or off for the current web page.
 * It goes from the action's JavaScriptMethods to the target of the live context and acts only when
 * that target is a WebViewPage. In every other case nothing changes and no reply is sent.
 */
package app.web;

import com.normerio.raffaele.jsbridge.JavaScriptMethods;
import com.normerio.raffaele.pages.fragmentcontainer.page.IPageContext;
import com.normerio.raffaele.webview.page.WebViewPage;

import app.jsbridge.JsAction;
import app.jsbridge.JsActionArgs;
import app.jsbridge.JsActionContext;
import app.util.DebugLog;

import org.json.JSONObject;

/**
 * 返回intercept操作
 */
public class BackInterceptAction extends JsAction {
    public void doAction(JSONObject jsonObject, JsActionArgs jsActionArgs) {
        JavaScriptMethods javaScriptMethods = getJsMethods();
        if (javaScriptMethods != null) {
            JsActionContext jsActionContext = javaScriptMethods.getJsActionContext();
            if (jsActionContext != null && jsActionContext.isAlive()) {
                Object object = jsActionContext.getTarget();
                if (object instanceof IPageContext) {
                    IPageContext iPageContext = (IPageContext) object;
                    if (iPageContext instanceof WebViewPage) {
                        WebViewPage webViewPage = (WebViewPage) iPageContext;
                        // optBoolean yields false when isIntercepted is missing, so a request
                        // without the key turns interception off.
                        webViewPage.setShouldInterceptBackPressed(jsonObject.optBoolean("isIntercepted"));
                        try {
                            JSONObject jSONObject = new JSONObject();
                            // The reply holds the action name and the page's web id. A JSON or
                            // call failure is only logged.
                            jSONObject.put("_action", jsActionArgs.action);
                            jSONObject.put("webUUid", webViewPage.getWebUuid());
                            javaScriptMethods.callJs(jsActionArgs.callbackName, jSONObject.toString());
                        } catch (Exception e) {
                            DebugLog.logThrowable(e);
                        }
                    }
                }
            }
        }
    }
}
