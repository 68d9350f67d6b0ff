/*
 * Bridge action that replies with device fields read from the app configuration. After checking
 * for bridge methods and a live context, it copies four config values into a JSON reply under
 * short keys. The reply goes to the named callback.
 */
package app.jsbridge.actions;

import app.info.AppInfo;
import app.jsbridge.JsAction;
import app.jsbridge.JsActionArgs;
import app.jsbridge.JsActionContext;
import service.ServiceLocator;
import app.util.DebugLog;

import com.normerio.raffaele.bundle.interfaces.BundleContextProvider;

import com.normerio.raffaele.jsbridge.JavaScriptMethods;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfoAction extends JsAction {

    //获取设备信息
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

        AppInfo config = ServiceLocator.of(BundleContextProvider.class).getAppContext().getConfig();

        JSONObject result = new JSONObject();
        try {
            result.put("_action", args.action);
            result.put("dic", config.getString("EID"));
            // Only this field falls back to an empty string when the config has no value; the
            // other three use getString directly.
            result.put("diu", config.getOrDefault("diu", ""));
            result.put("dibv", config.getString("DIBV"));
            result.put("div", config.getString("SDK_VERSION"));
        } catch (JSONException ex) {
            DebugLog.logThrowable(ex);
        }

        methods.callJs(args.callbackName, result.toString());
    }
}
