/*
 * Exposes KeepAliveApi to script code as the module "keepAlive". The two queries run synchronously
 * and return booleans directly. Start, stop and the white-list request forward to the KeepAliveApi
 * looked up through ServiceLocator on each call.
 */
package com.normerio.raffaele.keepalive;

import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.autonavi.minimap.ajx3.modules.AbstractModule;
import com.autonavi.minimap.ajx3.modules.AjxMethod;
import com.autonavi.minimap.ajx3.modules.AjxModule;

import service.ServiceLocator;

import ajxcontext.IAjxContext;

import keepaliveapi.KeepAliveApi;
import keepaliveapi.WhiteListCallback;

@AjxModule("keepAlive")
public class ModuleKeepAlive extends AbstractModule {

    public ModuleKeepAlive(IAjxContext context) {
        super(context);
    }

    @AjxMethod(invokeMode = "sync", value = "hasCheckWhiteList")
    public boolean hasCheckWhiteList() {
        return ServiceLocator.getService(KeepAliveApi.class).hasCheckWhiteList();
    }

    @AjxMethod(invokeMode = "sync", value = "isAppInWhiteList")
    public boolean isAppInWhiteList() {
        return ServiceLocator.getService(KeepAliveApi.class).isAppInWhiteList();
    }

    @AjxMethod("requestJoinWhiteList")
    public void requestJoinWhiteList(JsFunctionCallback jsFunctionCallback) {
        // Turns the boolean result into a script callback call, and drops the result if the script
        // passed no callback. The result arrives after the settings screen returns, or at once if
        // launching it fails.
        WhiteListCallback whiteListCallback = new WhiteListCallback() {
            @Override
            public void onResult(boolean result) {
                if (jsFunctionCallback != null) {
                    jsFunctionCallback.callback(result);
                }
            }
        };
        ServiceLocator.getService(KeepAliveApi.class).requestJoinWhiteList(whiteListCallback);
    }

    @AjxMethod("startKeepAlive")
    public void startKeepAlive() {
        ServiceLocator.getService(KeepAliveApi.class).startKeepAlive();
    }

    @AjxMethod("stopKeepAlive")
    public void stopKeepAlive() {
        ServiceLocator.getService(KeepAliveApi.class).stopKeepAlive();
    }

}
