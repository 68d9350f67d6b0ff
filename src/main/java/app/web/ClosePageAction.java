/*
 * Closes the page behind a JavaScript request by calling finish on the action context. This
 * happens only when JavaScriptMethods and a live context exist, and no reply is sent to the
 * script.
 */
package app.web;

import com.normerio.raffaele.jsbridge.JavaScriptMethods;

import app.jsbridge.JsAction;
import app.jsbridge.JsActionArgs;
import app.jsbridge.JsActionContext;

import org.json.JSONObject;

/**
 * 关闭页面的js调用
 */
public class ClosePageAction extends JsAction {
    public void doAction(JSONObject jsonObject, JsActionArgs jsActionArgs) {
        JavaScriptMethods javaScriptMethods = getJsMethods();
        if (javaScriptMethods != null) {
            JsActionContext jsActionContext = javaScriptMethods.getJsActionContext();
            // 开始关闭页面
            if (jsActionContext != null && jsActionContext.isAlive()) {
                jsActionContext.finish();
            }
        }
    }
}
