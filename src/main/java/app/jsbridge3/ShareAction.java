/*
 * Passes share data from a JavaScript request to the ShareProvider and relays the outcome.
 * doAction extracts the "params" string and starts the share with a ShareCallback. Its onResult
 * posts type, code and message back to the page's callback under the original action name.
 */
package app.jsbridge3;

import app.jsbridge.JsActionArgs;
import app.jsbridge.JsActionContext;

import service.ServiceLocator;

import shareapi.ResultCallback;
import shareapi.ShareProvider;

import app.util.DebugLog;

import com.normerio.raffaele.jsbridge.JavaScriptMethods;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareAction extends app.jsbridge.JsAction {

    @Override
    public void doAction(JSONObject params, JsActionArgs args) {
        // Both guards return silently, so the page receives no callback at all when the bridge is
        // gone or its context is no longer alive.
        JavaScriptMethods jsMethods = getJsMethods();
        if(jsMethods == null) {
            return;
        }

        JsActionContext actionContext = jsMethods.getJsActionContext();
        if(actionContext == null || !actionContext.isAlive()) {
            return;
        }

        // optString returns its empty default instead of throwing when the key is absent, so a
        // share is still attempted.
        String shareData = params.optString("params");
        ShareProvider shareProvider = ServiceLocator.get(ShareProvider.class);
        shareProvider.share(shareData, new ShareCallback(jsMethods, args));
    }

    public static class ShareCallback implements ResultCallback {
        public final JavaScriptMethods jsMethods;
        public final JsActionArgs action;

        public ShareCallback(JavaScriptMethods jsMethods, JsActionArgs action) {
            this.jsMethods = jsMethods;
            this.action = action;
        }

        @Override
        public void onResult(int type, int resultCode, String result) {
            if (jsMethods != null && action != null) {
                JSONObject json = new JSONObject();
                try {
                    json.put("_action", action.action);
                    json.put("type", type);
                    json.put("code", resultCode);
                    json.put("msg", result);
                } catch (JSONException e) {
                    DebugLog.logThrowable(e);
                }
                jsMethods.callJs(action.callbackName, json.toString());
            }
        }
    }
}
