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
 * setAjxLocalStorageItem: a web page stores a value as text under a key of the AJX local storage
 * ({namespace, key, value}); the reply's result tells whether it was stored.
 */
public class PutStorageAction extends JsAction {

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
        boolean stored = !TextUtils.isEmpty(namespace) && !TextUtils.isEmpty(key)
                && ServiceLocator.get(ConfigStore.class).get(namespace).putString(key, json.optString("value"));
        JSONObject result = new JSONObject();
        result.put("_action", args.action);
        result.put("result", stored);
        methods.callJs(args.callbackName, result.toString());
    }
}
