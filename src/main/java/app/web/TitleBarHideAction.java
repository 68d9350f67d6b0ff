/*
 * Toggles only the back item of a page's title bar from a JavaScript hidden flag, leaving the bar
 * itself visible. It needs JavaScriptMethods, a live context, an IPageContext target with a
 * content view, and a TitleBar under ResIds.titleBar. If any of these is missing nothing happens,
 * and no reply is sent in any case.
 */
package app.web;

import android.view.View;

import com.normerio.raffaele.common.ui.titlebar.TitleBar;
import com.normerio.raffaele.jsbridge.JavaScriptMethods;
import com.normerio.raffaele.pages.fragmentcontainer.page.IPageContext;

import app.jsbridge.JsAction;
import app.jsbridge.JsActionArgs;
import app.jsbridge.JsActionContext;
import app.res.ResIds;

import org.json.JSONObject;

/**
 * 隐藏标题栏操作的回调
 */
public class TitleBarHideAction extends JsAction {
    public void doAction(JSONObject jsonObject, JsActionArgs jsActionArgs) {
        JavaScriptMethods javaScriptMethods = getJsMethods();
        if (javaScriptMethods != null) {
            JsActionContext jsActionContext = javaScriptMethods.getJsActionContext();
            if (jsActionContext != null && jsActionContext.isAlive()) {
                Object pageContext = jsActionContext.getTarget();
                if (pageContext instanceof IPageContext) {
                    View contentView = ((IPageContext) pageContext).getContentView();
                    if (contentView != null) {
                        View findViewById = contentView.findViewById(ResIds.titleBar);
                        // hidden set to true maps to View.GONE, and false or a missing key maps to
                        // View.VISIBLE.
                        if (findViewById instanceof TitleBar) {
                            ((TitleBar) findViewById).setChildVisibility(TitleBar.ITEM_EX_BACK, jsonObject.optBoolean("hidden") ? View.GONE : View.VISIBLE);
                        }
                    }
                }
            }
        }
    }
}
