/*
 * Bridge action that replies to JavaScript with the account token kept in the configuration store.
 * After the usual checks it reads the token and sends it under content, together with the caller's
 * action name.
 */
package app.jsbridge.actions;

import app.jsbridge.JsAction;
import app.jsbridge.JsActionArgs;
import app.jsbridge.JsActionContext;
import service.ServiceLocator;
import storage.ConfigStore;
import app.util.DebugLog;

import com.normerio.raffaele.jsbridge.JavaScriptMethods;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 令牌
 */
public class TokenAction extends JsAction {

    @Override
    public void doAction(JSONObject json, JsActionArgs args) {
        JavaScriptMethods methods = this.getJsMethods();
        if (methods == null) {
            return;
        }

        JsActionContext context = methods.getJsActionContext();
        if (context == null || !context.isAlive()) {
            return;
        }

        // Reads the token key from the namespace_account store; when no token is saved, the reply
        // carries an empty string.
        String token = ServiceLocator.of(ConfigStore.class)
                .get("namespace_account")
                .getString("token", "");

        JSONObject result = new JSONObject();
        try {
            result.put("_action", args.action);
            result.put("content", token);
        } catch (JSONException ex) {
            DebugLog.logThrowable(ex);
        }

        methods.callJs(args.callbackName, result.toString());
    }
}
