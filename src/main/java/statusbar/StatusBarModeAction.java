/*
 * Handles a JavaScript bridge call that switches the status bar of the current activity between
 * dark and light, then replies to the page through its callback name.
 */
package statusbar;

import com.normerio.raffaele.jsbridge.JavaScriptMethods;

import app.inject.ActivityComponent;
import app.jsbridge.JsAction;
import app.jsbridge.JsActionArgs;
import app.jsbridge.JsActionContext;
import com.normerio.raffaele.bundle.interfaces.BundleContextProvider;
import service.ServiceLocator;
import statusbarapi.ImmersionBarService;

import org.json.JSONException;
import org.json.JSONObject;

public class StatusBarModeAction extends JsAction {
    @Override
    public void doAction(JSONObject paramsJson, JsActionArgs args) {
        JavaScriptMethods methods = getJsMethods();
        // Without bridge methods, or with a context that is missing or no longer alive, the bar is
        // left alone and the page gets no reply.
        if (methods == null) {
            return;
        }
        JsActionContext context = methods.getJsActionContext();
        if (context != null && context.isAlive()) {
            // Only isDark equal to 1 selects dark; any other number or a missing key gives light.
            boolean isDark = paramsJson.optInt("isDark") == 1;
            BundleContextProvider contextProvider = ServiceLocator.get(BundleContextProvider.class);
            ActivityComponent activity = contextProvider.getActivityContext();
            ImmersionBarService service = ServiceLocator.get(ImmersionBarService.class);
            service.setStatusBarMode(activity.getActivity(), isDark);
            JSONObject result = new JSONObject();
            try {
                result.put("_action", args.action);
                result.put("result", true);
            } catch (JSONException jsonex) {
            }
            // The reply is {"_action": action name, "result": true}, and result is true whenever
            // this point is reached.
            methods.callJs(args.callbackName, result.toString());
        }
    }
}
