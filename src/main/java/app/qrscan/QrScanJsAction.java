/*
 * Serves a JavaScript request to scan a QR code. doAction checks that a live page context is
 * behind the bridge and makes sure the camera permission is granted, then startScan opens
 * QrScanPage. The scan page hands its result to the callback stored in the PageBundle. That
 * callback sends the content back to the script as JSON through the callback name from the
 * request.
 */
package app.qrscan;

import android.Manifest;

import com.normerio.raffaele.jsaction.scan.QrScanPage;
import com.normerio.raffaele.jsbridge.JavaScriptMethods;
import com.normerio.raffaele.pages.fragmentcontainer.page.IPageContext;
import com.normerio.raffaele.pages.fragmentcontainer.page.PageBundle;

import app.jsbridge.JsAction;
import app.jsbridge.JsActionArgs;
import app.jsbridge.JsActionContext;
import app.util.DebugLog;
import callback.ActionSheetCallback;
import service.ServiceLocator;
import toast.ToastService;
import permission2.PermissionHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class QrScanJsAction extends JsAction {

    /**
     * The callback travels to QrScanPage in the PageBundle under the key callback, and its result
     * is sent as {_action, content} to args.callbackName. A JSONException while filling the object
     * is only logged, and whatever was already put is still sent.
     */
    private static void startScan(final IPageContext pageContext, final JavaScriptMethods jsMethods, final JsActionArgs args){
        ActionSheetCallback callback = new ActionSheetCallback() {
            public void onScanResult(String content) {
                JSONObject resultObj = new JSONObject();
                try {
                    resultObj.put("_action", args.action);
                    resultObj.put("content", content);
                } catch (JSONException e) {
                    DebugLog.logThrowable(e);
                }
                jsMethods.callJs(args.callbackName, resultObj.toString());
            }

            @Override
            public void onResult(Object o) {
                onScanResult((String) o);
            }
        };

        PageBundle pageBundle = new PageBundle();
        pageBundle.putObject("callback",callback);
        pageContext.startPage(QrScanPage.class, pageBundle);
    }

    @Override
    public void doAction(JSONObject obj, JsActionArgs args) throws JSONException {
        final JavaScriptMethods jsMethods = getJsMethods();
        // Any missing piece ends the action without calling back to the script: no bridge methods,
        // a dead or missing context, or a target that is not a page.
        if (jsMethods == null){
            return;
        }
        JsActionContext context = jsMethods.getJsActionContext();
        if (context == null || !context.isAlive()){
            return;
        }
        Object target = context.getTarget();
        if (!(target instanceof IPageContext)){
            return;
        }
        IPageContext pageContext = (IPageContext) target;
        PermissionHelper permissionHelper = ServiceLocator.get(PermissionHelper.class);
        if (permissionHelper.hasSelfPermission(Manifest.permission.CAMERA)){
            startScan(pageContext, jsMethods, args);
        }else {
            // If the result reports any denied permission, a toast tells the user camera
            // permission was refused and asks them to enable it in settings, and no scan starts.
            permissionHelper.requestPermission(Manifest.permission.CAMERA,result->{
                if(!result.isDeniedEmpty()) {
                    ToastService toastService = ServiceLocator.get(ToastService.class);
                    toastService.showWithOptions("相机权限已拒绝，请在设置中打开");
                    return;
                }
                startScan(pageContext, jsMethods, args);
            });
        }
    }
}
