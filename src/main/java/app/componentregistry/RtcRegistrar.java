/*
 * Registers RtcComponent under its own name for RtcEngine and BundleLifecycle, with 100200 and
 * true in both calls, so one class backs both.
 */
package app.componentregistry;

import com.normerio.raffaele.bundle.interfaces.BundleLifecycle;

import app.rtc.RtcComponent;
import registry.ComponentRegistry;
import rtc.RtcEngine;

public abstract class RtcRegistrar {

    public static void registerComponents() {
        ComponentRegistry.register(RtcEngine.class, "RtcComponent", RtcComponent.class, 100200, true);
        ComponentRegistry.register(BundleLifecycle.class, "RtcComponent", RtcComponent.class, 100200, true);
    }
}
