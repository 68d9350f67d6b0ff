package app.jsbridge.storage;

import android.text.TextUtils;

import com.normerio.raffaele.jsbridge.JavaScriptMethods;

import org.json.JSONException;
import org.json.JSONObject;

import app.jsbridge.JsAction;
import app.jsbridge.JsActionArgs;
import app.jsbridge.JsActionContext;
import service.ServiceLocator;
import storage.ConfigStore;

/**
 * getAjxLocalStorageItem: a web page reads a key of the AJX local storage ({namespace, key}); the
 * reply's result is the stored text, or "" when there is none.
 */
public class GetStorageAction extends JsAction {

    @Override
    public void doAction(JSONObject json, JsActionArgs args) throws JSONException {
        JavaScriptMethods methods = getJsMethods();
        if (methods == null) {
            return;
        }
        JsActionContext context = methods.getJsActionContext();
        if (context == null || !context.isAlive()) {
            return;
        }
        String namespace = json.optString("namespace");
        String key = json.optString("key");
        String value = "";
        if (!TextUtils.isEmpty(namespace) && !TextUtils.isEmpty(key)) {
            value = ServiceLocator.get(ConfigStore.class).get(namespace).getString(key, "");
        }
        JSONObject result = new JSONObject();
        result.put("_action", args.action);
        result.put("result", value);
        methods.callJs(args.callbackName, result.toString());
    }
}
