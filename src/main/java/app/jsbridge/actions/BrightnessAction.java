/*
 * Bridge action that reads or sets the current activity's screen brightness as a percentage,
 * chosen by the request's type field. Setting sends no reply, while reading replies through the
 * named JavaScript callback.
 */
package app.jsbridge.actions;

import android.app.Activity;

import app.jsbridge.JsAction;
import app.jsbridge.JsActionArgs;
import app.jsbridge.JsActionContext;
import service.ServiceLocator;
import app.util.DeviceControls;
import app.util.DebugLog;

import com.normerio.raffaele.bundle.interfaces.BundleContextProvider;

import com.normerio.raffaele.jsbridge.JavaScriptMethods;

import org.json.JSONException;
import org.json.JSONObject;

public class BrightnessAction extends JsAction {

    /**
     * Type codes sent by JavaScript; any other value, including the default 0 when type is
     * missing, matches no case and does nothing.
     */
    private static final int TYPE_SET_BRIGHTNESS = 2;
    private static final int TYPE_GET_BRIGHTNESS = 1;

    /**
     * Builds the reply with the caller's action name and the brightness percent from
     * DeviceControls, then calls back; a JSON error is logged and the partial reply is still sent.
     */
    private static void getWindowBrightness(JsActionArgs args, JavaScriptMethods methods, Activity activity) {
        JSONObject result = new JSONObject();
        try {
            result.put("_action", args.action);
            result.put("brightness", DeviceControls.getScreenBrightnessPercent(activity));
        } catch (JSONException e) {
            DebugLog.logThrowable(e);
        }

        methods.callJs(args.callbackName, result.toString());
    }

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

        // The activity is fetched before the switch, so it is looked up even for types that match
        // no case.
        Activity activity = ServiceLocator.of(BundleContextProvider.class).getActivityContext().getActivity();

        switch (type) {
            case TYPE_SET_BRIGHTNESS: {
                // A missing brightness field becomes 0, which is passed on as is.
                int percent = json.optInt("brightness", 0);
                DeviceControls.setScreenBrightnessPercent(activity, percent);
                break;
            }

            case TYPE_GET_BRIGHTNESS: {
                getWindowBrightness(args, methods, activity);
                break;
            }
        }
    }
}
