/*
 * Answers a JavaScript query about whether a third-party app is installed. It reads the platform
 * code from the request, asks the ShareProvider from the ServiceLocator, and synchronously calls
 * the page's callback with the action name and the provider's integer result.
 */
package app.jsbridge3;

import app.jsbridge.JsActionArgs;
import app.jsbridge.JsActionContext;

import service.ServiceLocator;

import shareapi.ShareProvider;

import app.util.DebugLog;

import com.normerio.raffaele.jsbridge.JavaScriptMethods;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckAppInstalledAction extends app.jsbridge.JsAction {

    @Override
    public void doAction(JSONObject params, JsActionArgs args) {
        JavaScriptMethods jsMethods = getJsMethods();
        if(jsMethods == null) {
            return;
        }

        JsActionContext actionContext = jsMethods.getJsActionContext();
        // A dead action context means the page can no longer take a callback, so nothing is
        // computed or sent.
        if(actionContext == null || !actionContext.isAlive()) {
            return;
        }

        int platform = params.optInt("channel", 0);
        ShareProvider shareProvider = ServiceLocator.get(ShareProvider.class);
        int result = shareProvider.isInstallThirdPartApp(platform);

        JSONObject json = new JSONObject();
        try {
            json.put("_action", args.action);
            json.put("result", result);
        } catch (JSONException e) {
            DebugLog.logThrowable(e);
        }

        jsMethods.callJs(args.callbackName, json.toString());
    }
}
