/*
 * Bridge action that opens a page by handing the request's scheme string to the PageNavigator
 * service under the url key.
 */
package app.jsbridge.actions;

import android.text.TextUtils;

import app.jsbridge.JsAction;
import app.jsbridge.JsActionArgs;
import app.jsbridge.JsActionContext;
import app.navigation.PageNavigator;
import service.ServiceLocator;

import com.normerio.raffaele.jsbridge.JavaScriptMethods;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 打开页面
 */
public class OpenPageAction extends JsAction {

    @SuppressWarnings("unchecked")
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

        String scheme = json.optString("scheme");
        // A missing or empty scheme is dropped silently; no callback is sent in any case.
        if (TextUtils.isEmpty(scheme)) {
            return;
        }

        // The map holds only this one entry, and that is the form onOpenPage receives.
        Map<String, Object> object = new HashMap<>(2);
        object.put("url", scheme);
        ServiceLocator.of(PageNavigator.class).onOpenPage(object);
    }
}
