/*
 * Bridge action that replies with the app's configuration serialized to JSON. doAction first
 * checks that the bridge methods and a live action context exist. It then builds a reply tagged
 * with the caller's action name and passes it to the named JavaScript callback.
 */
package app.jsbridge.actions;

import app.info.AppInfo;
import app.inject.AppComponent;
import app.jsbridge.JsAction;
import app.jsbridge.JsActionArgs;
import app.jsbridge.JsActionContext;
import service.ServiceLocator;

import com.normerio.raffaele.bundle.interfaces.BundleContextProvider;

import com.normerio.raffaele.jsbridge.JavaScriptMethods;

import app.util.DebugLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * app信息
 */
public class AppInfoAction extends JsAction {

    /**
     * Reads the config from the app component found through the service locator, then serializes
     * it with the application object passed in.
     */
    private String getAppInfo() throws JSONException {
        AppComponent appComponent = ServiceLocator.of(BundleContextProvider.class).getAppContext();
        AppInfo appInfo = appComponent.getConfig();
        return appInfo.toJson(appComponent.getApplication());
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

        JSONObject result = new JSONObject();
        try {
            result.put("_action", args.action);
            result.put("content", this.getAppInfo());
        } catch (JSONException e) {
            // If building the reply fails, the error is logged and the fields already set are
            // still sent.
            DebugLog.logThrowable(e);
        }

        methods.callJs(args.callbackName, result.toString());
    }
}
