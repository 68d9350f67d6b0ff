/*
 * Answers a JavaScript query for a url's download percentage, read from the shared TaskRegistry
 * and sent through the named callback.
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

public class GetDownloadProgressAction extends JsAction {
    public GetDownloadProgressAction() {
    }

    @Override
    public void doAction(JSONObject jsonObject, JsActionArgs actionArgs) {
        JavaScriptMethods jsMethods = this.getJsMethods();
        // No reply is sent without a live bridge context or a non-empty url.
        if (jsMethods != null) {
            JsActionContext jsActionContext = jsMethods.getJsActionContext();
            if (jsActionContext != null && jsActionContext.isAlive()) {
                String url = jsonObject.optString("url", "");
                if (!TextUtils.isEmpty(url)) {
                    JSONObject processJson = new JSONObject();

                    try {
                        processJson.put("_action", actionArgs.action);
                        // Reads 0 when nothing is recorded. That covers urls never started or not
                        // yet reporting, and also finished, failed or cancelled ones, since each
                        // of those clears the entry.
                        processJson.put("process", TaskRegistry.getInstance().getProgress(url));
                    } catch (JSONException e) {
                        DebugLog.logThrowable(e);
                    }

                    jsMethods.callJs(actionArgs.callbackName, processJson.toString());
                }
            }
        }
    }
}
