/*
 * Exposes to scripts, under the name logService, one method that keeps a script callback for error
 * logs and one that accepts an error message string.
 */
package com.normerio.raffaele.ajx3.modules;

import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.autonavi.minimap.ajx3.modules.AbstractModule;
import com.autonavi.minimap.ajx3.modules.AjxMethod;
import com.autonavi.minimap.ajx3.modules.AjxModule;

import ajxcontext.IAjxContext;

@AjxModule("logService")
public class ModuleLogService extends AbstractModule {
    public ModuleLogService(IAjxContext ajxContext) {
        super(ajxContext);
    }

    private JsFunctionCallback mErrorCallBack;

    @AjxMethod("bindErrorLogCallback")
    public void bindJsErrorLogCallback(JsFunctionCallback callback) {
        // Each bind replaces the previously kept callback.
        mErrorCallBack = callback;
    }

    @AjxMethod("logErrorMsg")
    public void logJsErrorMsg(String msg) {
    }
}
