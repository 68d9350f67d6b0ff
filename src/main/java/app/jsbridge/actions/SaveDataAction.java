/*
 * Bridge action that forwards the whole request JSON, serialized back to a string, to
 * DeviceControls.vibrateFromJson with the host context, once bridge methods and a live context are
 * present.
 */
package app.jsbridge.actions;

import app.jsbridge.JsAction;
import app.jsbridge.JsActionArgs;
import app.jsbridge.JsActionContext;
import app.util.DeviceControls;

import com.normerio.raffaele.jsbridge.JavaScriptMethods;

import org.json.JSONObject;

public class SaveDataAction extends JsAction {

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

        // No callback is sent.
        DeviceControls.vibrateFromJson(context.getHostContext(), json.toString());
    }
}
