/*
 * Handles a bridge request to cancel the download of a given url. It asks the shared TaskRegistry
 * to dispose that url's task, then answers the JavaScript callback with result 1 if a task was
 * registered and 0 otherwise.
 */
package app.jsaction;

import android.text.TextUtils;

import app.jsbridge.JsAction;
import app.jsbridge.JsActionArgs;
import app.jsbridge.JsActionContext;
import app.util.DebugLog;

import com.normerio.raffaele.jsbridge.JavaScriptMethods;

import org.json.JSONException;
import org.json.JSONObject;

public class CancelDownloadAction extends JsAction {
    public CancelDownloadAction() {
    }

    @Override
    public void doAction(JSONObject jsonObject, JsActionArgs actionArgs) {
        JavaScriptMethods jsMethods = this.getJsMethods();
        // Nothing is sent back when the bridge is gone, its context is no longer alive, or the url
        // is missing or empty.
        if (jsMethods != null) {
            JsActionContext jsActionContext = jsMethods.getJsActionContext();
            if (jsActionContext != null && jsActionContext.isAlive()) {
                String url = jsonObject.optString("url", "");
                if (!TextUtils.isEmpty(url)) {
                    // Also drops any recorded progress for the url, so a later progress query
                    // reads 0.
                    boolean result = TaskRegistry.getInstance().cancelTask(url);
                    JSONObject callbackJson = new JSONObject();

                    try {
                        callbackJson.put("_action", actionArgs.action);
                        callbackJson.put("result", result ? 1 : 0);
                    } catch (JSONException e) {
                        DebugLog.logThrowable(e);
                    }

                    jsMethods.callJs(actionArgs.callbackName, callbackJson.toString());
                }
            }
        }
    }
}
