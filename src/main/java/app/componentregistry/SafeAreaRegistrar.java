/*
 * Registers SafeAreaPlugin as SafeAreaComponent for BundleLifecycle and SafeAreaProvider, with 700
 * and true in both calls, so one class backs both interfaces.
 */
package app.componentregistry;

import com.normerio.raffaele.bundle.interfaces.BundleLifecycle;

import app.safearea.SafeAreaPlugin;
import registry.ComponentRegistry;
import app.safearea.api.SafeAreaProvider;

public abstract class SafeAreaRegistrar {

    public static void registerComponents() {
        ComponentRegistry.register(BundleLifecycle.class, "SafeAreaComponent", SafeAreaPlugin.class, 700, true);
        ComponentRegistry.register(SafeAreaProvider.class, "SafeAreaComponent", SafeAreaPlugin.class, 700, true);
    }
}
