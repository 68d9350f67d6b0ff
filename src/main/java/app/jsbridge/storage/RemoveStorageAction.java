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
 * removeAjxLocalStorageItem: a web page removes a key of the AJX local storage ({namespace, key});
 * the reply's result tells whether the store was written.
 */
public class RemoveStorageAction extends JsAction {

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
        boolean removed = !TextUtils.isEmpty(namespace) && !TextUtils.isEmpty(key)
                && ServiceLocator.get(ConfigStore.class).get(namespace).remove(key);
        JSONObject result = new JSONObject();
        result.put("_action", args.action);
        result.put("result", removed);
        methods.callJs(args.callbackName, result.toString());
    }
}
