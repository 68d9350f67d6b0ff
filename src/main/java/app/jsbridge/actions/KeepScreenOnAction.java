/*
 * Bridge action that passes a boolean switch, with the host context, to
 * DeviceControls.setFlashlight after checking for bridge methods and a live context.
 */
package app.jsbridge.actions;

import app.jsbridge.JsAction;
import app.jsbridge.JsActionArgs;
import app.jsbridge.JsActionContext;
import app.util.DeviceControls;

import com.normerio.raffaele.jsbridge.JavaScriptMethods;

import org.json.JSONObject;

public class KeepScreenOnAction extends JsAction {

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

        int type = json.optInt("type", 0);
        // Only type 1 passes true; 0, a missing type or any other value passes false.
        DeviceControls.setFlashlight(context.getHostContext(), type == 1);
    }
}
