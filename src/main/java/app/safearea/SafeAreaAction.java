/*
 * Answers a JavaScript bridge action with the current safe-area insets. It returns silently when
 * there are no bridge methods or their context is no longer alive. Otherwise it reads the Rect
 * from the SafeAreaProvider found through ServiceLocator and converts each side from pixels to dp.
 * It then calls the named JS callback with top, right, bottom and left, and echoes the action name
 * under "_action".
 */
package app.safearea;

import android.graphics.Rect;

import com.normerio.raffaele.jsbridge.JavaScriptMethods;

import app.ajx.util.DimenUtil;
import app.jsbridge.JsAction;
import app.jsbridge.JsActionArgs;
import app.jsbridge.JsActionContext;

import service.ServiceLocator;
import app.safearea.api.SafeAreaProvider;

import org.json.JSONException;
import org.json.JSONObject;

public class SafeAreaAction extends JsAction {
    @Override
    public void doAction(JSONObject data, JsActionArgs actionArgs) throws JSONException {
        JavaScriptMethods jsMethods = getJsMethods();
        if (jsMethods == null) {
            return;
        }
        JsActionContext jsActionContext = jsMethods.getJsActionContext();
        if (jsActionContext == null || !jsActionContext.isAlive()) {
            return;
        }

        SafeAreaProvider safeAreaProvider = ServiceLocator.getService(SafeAreaProvider.class);
        Rect safeArea = safeAreaProvider.getSafeArea();

        // The int cast truncates, so 10.7 dp is reported as 10.
        int top = (int)DimenUtil.pxToDp(safeArea.top);
        int right = (int)DimenUtil.pxToDp(safeArea.right);
        int bottom = (int)DimenUtil.pxToDp(safeArea.bottom);
        int left = (int)DimenUtil.pxToDp(safeArea.left);

        JSONObject response = new JSONObject();
        response.put("_action", actionArgs.action);

        response.put("top", top);
        response.put("right", right);
        response.put("bottom", bottom);
        response.put("left", left);
        jsMethods.callJs(actionArgs.callbackName, response.toString());
    }
}
