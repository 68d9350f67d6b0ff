/*
 * Forwards a JavaScript request to launch a mini program to the ShareProvider and reports back
 * asynchronously. doAction hands over the whole request JSON as a string together with a
 * MiniProgramCallback. That callback later calls the page's named callback with the action name,
 * error code and error text.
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

public class LaunchMiniProgramAction extends app.jsbridge.JsAction {

    @Override
    public void doAction(JSONObject params, JsActionArgs args) {
        JavaScriptMethods jsMethods = getJsMethods();
        if(jsMethods == null) {
            return;
        }

        JsActionContext actionContext = jsMethods.getJsActionContext();
        if(actionContext == null || !actionContext.isAlive()) {
            return;
        }

        ShareProvider shareProvider = ServiceLocator.get(ShareProvider.class);
        // The full params object is serialized rather than one field, so the provider receives
        // every key the page sent.
        shareProvider.launchMiniProgram(params.toString(), new MiniProgramCallback(jsMethods, args));
    }

    public static class MiniProgramCallback implements ResultCallback {
        public final JavaScriptMethods jsMethods;
        public final JsActionArgs action;

        public MiniProgramCallback(JavaScriptMethods jsMethods, JsActionArgs action) {
            this.jsMethods = jsMethods;
            this.action = action;
        }

        @Override
        public void onResult(int type, int errCode, String errStr) {
            // The type argument is ignored and only errCode and errStr reach JavaScript; if either
            // captured value is null, no callback is made.
            if (jsMethods != null && action != null) {
                JSONObject json = new JSONObject();
                try {
                    json.put("_action", action.action);
                    json.put("errCode", errCode);
                    json.put("errStr", errStr);
                } catch (JSONException e) {
                    DebugLog.logThrowable(e);
                }
                jsMethods.callJs(action.callbackName, json.toString());
            }
        }
    }
}
