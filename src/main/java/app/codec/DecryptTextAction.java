/*
 * Decrypts the request's "text" field with the native XXTEA wrapper and replies to the script with
 * the plaintext under "de" inside "result", tagged with the action name. Nothing is sent when the
 * bridge or its context is missing or no longer alive.
 */
package app.codec;

import com.normerio.raffaele.jsbridge.JavaScriptMethods;

import app.jsbridge.JsAction;
import app.jsbridge.JsActionArgs;
import app.jsbridge.JsActionContext;
import app.util.DebugLog;

import org.json.JSONException;
import org.json.JSONObject;

public class DecryptTextAction extends JsAction {

    @Override
    public void doAction(JSONObject jsonObject, JsActionArgs callback) {
        JavaScriptMethods jsMethods = getJsMethods();
        if (jsMethods == null) {
            return;
        }

        JsActionContext jsContext = jsMethods.getJsActionContext();
        if (jsContext == null || !jsContext.isAlive()) {
            return;
        }
        // A missing field becomes an empty string, which is still passed to the decrypter.
        String text = jsonObject.optString("text");
        text = XxteaUtils.decrypt(text);
        JSONObject respObject = new JSONObject();
        try {
            respObject.put("_action", callback.action);
            JSONObject resultObject = new JSONObject();
            resultObject.put("de", text);
            respObject.put("result", resultObject);
        } catch (JSONException e) {
            DebugLog.logThrowable(e);
        }
        jsMethods.callJs(callback.callbackName, respObject.toString());
    }
}
