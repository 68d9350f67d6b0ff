/*
 * Handles a JavaScript bridge action by opening the app's permission settings through the
 * PermissionHelper service obtained from ServiceLocator. It returns early only when no bridge
 * methods are available, and it never sends a callback to JavaScript.
 */
package permission;

import com.normerio.raffaele.jsbridge.JavaScriptMethods;

import service.ServiceLocator;

import permission2.PermissionHelper;

import app.jsbridge.JsAction;
import app.jsbridge.JsActionArgs;

import org.json.JSONObject;

/**
 * 打开权限
 */
public class OpenPermissionsPageAction extends JsAction {

    @Override
    public void doAction(JSONObject args, JsActionArgs structActionArgs) {

        JavaScriptMethods javaScriptMethods = getJsMethods();
        if (javaScriptMethods == null) {
            return;
        }

        ServiceLocator.getService(PermissionHelper.class).openPermissionsPage();
    }
}
