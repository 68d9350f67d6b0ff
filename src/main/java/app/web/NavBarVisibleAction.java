/*
 * Shows or hides a page's title bar and its divider on request from JavaScript, then reports
 * whether it did. A reply is sent whenever the context target is an IPageContext, with result 1 if
 * a TitleBar was found and toggled and 0 otherwise. For other targets, or a missing or dead
 * context, no reply is sent.
 */
package app.web;

import android.view.View;

import com.normerio.raffaele.common.ui.titlebar.TitleBar;
import com.normerio.raffaele.jsbridge.JavaScriptMethods;
import com.normerio.raffaele.pages.fragmentcontainer.page.IPageContext;

import app.jsbridge.JsAction;
import app.jsbridge.JsActionArgs;
import app.jsbridge.JsActionContext;
import app.util.DebugLog;
import app.res.ResIds;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 标题栏visible操作的回调
 */
public class NavBarVisibleAction extends JsAction {
    /**
     * Builds the reply from the action name and handled as 1 or 0, logs any JSON error, and
     * fetches JavaScriptMethods again to send it.
     */
    private void callJs(JsActionArgs jsActionArgs, boolean handled) {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("_action", jsActionArgs.action);
            jSONObject.put("result", !handled ? 0 : 1);
        } catch (JSONException e) {
            DebugLog.logThrowable(e);
        }
        JavaScriptMethods javaScriptMethods = getJsMethods();
        javaScriptMethods.callJs(jsActionArgs.callbackName, jSONObject.toString());
    }

    public void doAction(JSONObject jsonObject, JsActionArgs jsActionArgs) {
        boolean handled = false;
        JavaScriptMethods javaScriptMethods = getJsMethods();
        if (javaScriptMethods == null) {
            return;
        }
        JsActionContext jsActionContext = javaScriptMethods.getJsActionContext();
        if (jsActionContext == null || !jsActionContext.isAlive()) {
            return;
        }
        Object object = jsActionContext.getTarget();
        if (object instanceof IPageContext) {
            int visibility;
            IPageContext iPageContext = (IPageContext) object;
            View contentView = iPageContext.getContentView();
            if (contentView != null) {
                View findViewById = contentView.findViewById(ResIds.titleBar);
                if (findViewById instanceof TitleBar) {
                    // hidden set to true gives 8, the value of View.GONE. false or a missing key
                    // gives 0, the value of View.VISIBLE.
                    if (jsonObject.optBoolean("hidden")) {
                        visibility = 8;
                    } else {
                        visibility = 0;
                    }
                    findViewById.setVisibility(visibility);
                    // The divider takes the same visibility value as the title bar.
                    contentView.findViewById(ResIds.titleBarDivider).setVisibility(visibility);
                    handled = true;
                }
            }
            callJs(jsActionArgs, handled);
        }
    }
}
