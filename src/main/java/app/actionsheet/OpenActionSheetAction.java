/*
 * Handles a script request to show an action sheet. It first checks that the script bridge exists
 * and that its context exists and is alive, then opens an action-sheet page on the host, passing
 * the request JSON and a callback. When the page reports a chosen index, the callback sends it to
 * the script under the request's callback name, tagged with the action name.
 */
package app.actionsheet;

import com.normerio.raffaele.jsaction.sheet.CommonActionSheetPage;
import com.normerio.raffaele.jsbridge.JavaScriptMethods;
import com.normerio.raffaele.pages.fragmentcontainer.page.IPageContext;
import com.normerio.raffaele.pages.fragmentcontainer.page.PageBundle;
import com.normerio.raffaele.pages.mvp.IMvpContext;

import callback.ActionSheetCallback;

import app.jsbridge.JsAction;
import app.jsbridge.JsActionArgs;
import app.jsbridge.JsActionContext;
import app.util.DebugLog;

import org.json.JSONObject;

public class OpenActionSheetAction extends JsAction {

    @Override
    public void doAction(JSONObject jsonObject, JsActionArgs callback) {
        JavaScriptMethods jsMethods = getJsMethods();
        if (jsMethods == null) {
            return;
        }

        JsActionContext jsContext = jsMethods.getJsActionContext();
        if (jsContext == null) {
            return;
        }

        if (!jsContext.isAlive()) {
            return;
        }

        // Only a target that is a page context can start pages; any other target makes the request
        // a no-op with no reply to the script.
        Object pluggable = jsContext.getTarget();
        if (pluggable instanceof IPageContext) {
            IMvpContext mvpContext = (IPageContext) pluggable;

            ActionSheetCallback actionSheetCallback = new ActionSheetCallback() {
                @Override
                public void onResult(Object param) {
                    // The page must report an Integer; any other type fails this cast.
                    sendIndex((Integer) param);
                }

                private void sendIndex(Integer index) {
                    JSONObject respObject = new JSONObject();
                    try {
                        respObject.put("_action", callback.action);
                        respObject.put("index", index);
                    } catch (Exception e) {
                        DebugLog.logThrowable(e);
                    }

                    jsMethods.callJs(callback.callbackName, respObject.toString());
                }
            };
            PageBundle pageBundle = new PageBundle();
            pageBundle.putObject("callback", actionSheetCallback);
            // The request is passed on as its JSON string rather than as the parsed object.
            pageBundle.putObject("data", jsonObject.toString());
            mvpContext.startPage(CommonActionSheetPage.class, pageBundle);
        }
    }
}
