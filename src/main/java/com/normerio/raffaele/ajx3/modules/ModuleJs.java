/*
 * Lets scripts run bridge actions under the name js by passing an action model string to
 * JavaScriptMethods along with a callback into the script. The action context is chosen once at
 * construction: a page context when the script runs inside a page, otherwise an app-wide one.
 * Calls made off the main thread are posted to TaskExecutor, and destroying the module drops the
 * bridge so later or pending calls do nothing.
 */
package com.normerio.raffaele.ajx3.modules;

import android.os.Looper;

import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.autonavi.minimap.ajx3.modules.AbstractModule;
import com.autonavi.minimap.ajx3.modules.AjxMethod;
import com.autonavi.minimap.ajx3.modules.AjxModule;
import com.normerio.raffaele.jsbridge.JavaScriptMethods;
import com.normerio.raffaele.pages.fragmentcontainer.page.IPageContext;

import app.jsbridge.JsCallback;

import app.jsbridge.actions.AppJsActionContext;
import app.jsbridge.actions.PageJsActionContext;
import app.jsbridge.actions.ActionClassRegistry;

import executor.TaskExecutor;

import ajxcontext.IAjxContext;

@AjxModule("js")
public class ModuleJs extends AbstractModule {
    private JavaScriptMethods mJsMethods;

    public ModuleJs(IAjxContext ajxContext) {
        super(ajxContext);
        if (ajxContext.getPageContext() == null) {
            mJsMethods = new JavaScriptMethods(new AppJsActionContext(), new ActionClassRegistry());
        } else {
            mJsMethods = new JavaScriptMethods(new PageJsActionContext((IPageContext) ajxContext.getPageContext()), new ActionClassRegistry());
        }
    }

    @AjxMethod("action")
    public void action(final String jsActionModel, final JsFunctionCallback jsCallback) {
        if (mJsMethods != null) {
            // Adapts the script callback; when none was given, results are discarded and null is
            // returned.
            final JsCallback callback = args -> {
                if (jsCallback == null) {
                    return null;
                }

                return jsCallback.callback(args);
            };

            if (Looper.myLooper() == Looper.getMainLooper()) {
                mJsMethods.callJsActionByOuter(jsActionModel, callback);
            } else {
                TaskExecutor.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        // Reads the field again when the task runs, so a task posted before
                        // onModuleDestroy skips the call rather than using a cleared bridge.
                        final JavaScriptMethods jsMethods = mJsMethods;
                        if (jsMethods != null) {
                            jsMethods.callJsActionByOuter(jsActionModel, callback);
                        }
                    }
                });
            }

        }
    }

    @Override
    public void onModuleDestroy() {
        super.onModuleDestroy();
        mJsMethods = null;
    }
}
