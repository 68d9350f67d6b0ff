/*
 * Registers KeepAliveController as KeepAliveComponent for BundleLifecycle and KeepAliveApi, with
 * 1600 and true in both calls, so one class backs both interfaces.
 */
package app.componentregistry;

import com.normerio.raffaele.bundle.interfaces.BundleLifecycle;
import com.normerio.raffaele.keepalive.KeepAliveController;

import keepaliveapi.KeepAliveApi;
import registry.ComponentRegistry;

public abstract class KeepAliveRegistrar {

    public static void registerComponents() {
        ComponentRegistry.register(BundleLifecycle.class, "KeepAliveComponent", KeepAliveController.class, 1600, true);
        ComponentRegistry.register(KeepAliveApi.class, "KeepAliveComponent", KeepAliveController.class, 1600, true);
    }
}
