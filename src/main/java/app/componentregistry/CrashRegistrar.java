/*
 * Registers CrashReporter as CrashComponent for BundleLifecycle only, with 100 and true; its
 * onAppCreate is where crash capture starts.
 */
package app.componentregistry;

import com.normerio.raffaele.bundle.interfaces.BundleLifecycle;

import app.crash.CrashReporter;
import registry.ComponentRegistry;

public abstract class CrashRegistrar {

    public static void registerComponents() {
        ComponentRegistry.register(BundleLifecycle.class, "CrashComponent", CrashReporter.class, 100, true);
    }
}
