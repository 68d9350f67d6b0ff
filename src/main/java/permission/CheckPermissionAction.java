/*
 * Answers a JavaScript bridge query about whether a permission, named by a short key, is currently
 * held. doAction reads the key from args, maps it through PermissionUtils, checks the result with
 * PermissionManager against the host context, and calls back into JavaScript with the request's
 * action name and a numeric result.
 */
package permission;

import android.text.TextUtils;

import com.normerio.raffaele.jsbridge.JavaScriptMethods;

import app.jsbridge.JsAction;
import app.jsbridge.JsActionArgs;
import app.jsbridge.JsActionContext;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckPermissionAction extends JsAction {

    /**
     * Codes sent to JavaScript: -1 when the key is not recognized, 0 when at least one mapped
     * permission is missing, 1 when all are held.
     */
    private static final int CODE_NOT_SUPPORT = -1;
    private static final int CODE_REJECT = 0;
    private static final int CODE_GRANTED = 1;

    @Override
    public void doAction(JSONObject args, JsActionArgs structActionArgs) {

        JavaScriptMethods javaScriptMethods = getJsMethods();
        // These early returns send no reply, so the JavaScript callback never fires for a missing
        // bridge, a dead context or an empty key.
        if (javaScriptMethods == null) {
            return;
        }
        JsActionContext jsActionContext = javaScriptMethods.getJsActionContext();
        if (jsActionContext == null || !jsActionContext.isAlive()) {
            return;
        }

        String permission = args.optString("permission");
        if (TextUtils.isEmpty(permission)) {
            return;
        }

        String[] androidPermissions = PermissionUtils.getAndroidPermissions(permission);
        int result;
        // Example: "location" with coarse granted but fine denied makes hasPermissions false,
        // giving 0; an unrecognized key gives -1; "readContacts" maps to an empty array, which
        // hasPermissions treats as held, giving 1.
        if (androidPermissions == null) {
            result = CODE_NOT_SUPPORT;
        } else {
            boolean hasPermission = PermissionManager.getInstance()
                    .hasPermissions(jsActionContext.getHostContext(), androidPermissions);
            result = hasPermission ? CODE_GRANTED : CODE_REJECT;
        }

        JSONObject params = new JSONObject();
        try {
            params.put("_action", structActionArgs.action);
            params.put("result", result);
        } catch (JSONException ignored) {
        }

        // callbackName names the JavaScript function, and the payload is the JSON text holding
        // _action and result.
        javaScriptMethods.callJs(structActionArgs.callbackName, params.toString());
    }
}
