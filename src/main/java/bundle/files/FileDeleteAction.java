/*
 * Handles a JavaScript bridge request to delete the file named by the "filePath" parameter. It
 * replies through the request's callback with 2 if the file does not exist. Otherwise it deletes
 * the file on the AjxComponentRegistry executor and replies 1 on success or 0 on failure. When the
 * bridge is gone, the context is not alive, or filePath is empty, it returns with no callback at
 * all.
 */
package bundle.files;

import android.text.TextUtils;

import com.normerio.raffaele.jsbridge.JavaScriptMethods;

import app.jsbridge.JsActionContext;
import app.jsbridge.JsAction;
import app.jsbridge.JsActionArgs;

import file.FileManager;

import service.ServiceLocator;
import registry.AjxComponentRegistry;

import org.json.JSONException;
import org.json.JSONObject;

public class FileDeleteAction extends JsAction {
    private static final int CODE_FAIL = 0;
    private static final int CODE_NO_EXISTS = 2;
    private static final int CODE_SUCCESS = 1;

    /**
     * Sends {"_action": <action>, "result": <code>}. A JSONException is swallowed, so the callback
     * still fires with whatever keys were already put.
     */
    private static void callJs(JavaScriptMethods jsMethods, JsActionArgs args, int code) {
        JSONObject json = new JSONObject();
        try {
            json.put("_action", args.action);
            json.put("result", code);
        } catch (JSONException e) {
        }
        jsMethods.callJs(args.callbackName, json.toString());
    }

    @Override
    public void doAction(JSONObject params, final JsActionArgs args) {
        final JavaScriptMethods jsMethods = getJsMethods();
        if (jsMethods == null) {
            return;
        }
        JsActionContext activity = jsMethods.getJsActionContext();
        if (activity == null || !activity.isAlive()) {
            return;
        }
        String filePath = params.optString("filePath", "");
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        FileManager fileManager = ServiceLocator.getService(FileManager.class);
        // The existence check runs on the calling thread; only the deletion is handed to the
        // executor.
        if (!fileManager.exist(filePath)) {
            callJs(jsMethods, args, CODE_NO_EXISTS);
        } else {
            // Passes true for containsThis, and the reply is sent from the executor task once
            // delete returns.
            AjxComponentRegistry.getInstance().execute(() -> callJs(jsMethods, args, fileManager.delete(filePath, true) ? CODE_SUCCESS : CODE_FAIL));
        }
    }
}
