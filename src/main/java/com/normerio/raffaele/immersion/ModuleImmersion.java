/*
 * Exposes two script-callable methods under the module name "immersion" that pass a boolean colour
 * mode for the navigation bar or the status bar on to ImmersionBarService. Each looks up the
 * current activity through BundleContextProvider at call time, and does nothing if the script
 * context is no longer active.
 */
package com.normerio.raffaele.immersion;

import com.autonavi.minimap.ajx3.modules.AbstractModule;
import com.autonavi.minimap.ajx3.modules.AjxMethod;
import com.autonavi.minimap.ajx3.modules.AjxModule;
import com.normerio.raffaele.bundle.interfaces.BundleContextProvider;

import app.inject.ActivityComponent;

import statusbarapi.ImmersionBarService;

import service.ServiceLocator;

import ajxcontext.IAjxContext;

@AjxModule("immersion")
public class ModuleImmersion extends AbstractModule {
    public ModuleImmersion(IAjxContext context) {
        super(context);
    }

    @AjxMethod("setNavigatorBarColorMode")
    public void setNavigatorBarColorMode(boolean isUnicolor) {
        // A call from an inactive context is dropped silently, and the activity is not looked up
        // for it.
        if (getContext().isActive()) {
            ActivityComponent activity = ServiceLocator.getService(BundleContextProvider.class).getActivityContext();
            ServiceLocator.getService(ImmersionBarService.class).setNavigatorBarMode(activity.getActivity(), isUnicolor);
        }
    }

    @AjxMethod("setStatusBarColorMode")
    public void setStatusBarColorMode(boolean isUnicolor) {
        if (getContext().isActive()) {
            ActivityComponent activity = ServiceLocator.getService(BundleContextProvider.class).getActivityContext();
            ServiceLocator.getService(ImmersionBarService.class).setStatusBarMode(activity.getActivity(), isUnicolor);
        }
    }
}
