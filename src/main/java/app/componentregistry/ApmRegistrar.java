/*
 * Registers ApmTracker in ComponentRegistry as ApmComponent for BundleLifecycle only, with 10 and
 * true.
 */
package app.componentregistry;

import com.normerio.raffaele.bundle.interfaces.BundleLifecycle;

import app.trace.ApmTracker;
import registry.ComponentRegistry;

public abstract class ApmRegistrar {

    public static void registerComponents() {
        ComponentRegistry.register(BundleLifecycle.class, "ApmComponent", ApmTracker.class, 10, true);
    }
}
