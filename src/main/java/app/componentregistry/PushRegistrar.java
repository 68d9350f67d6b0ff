/*
 * Registers PushComponent under its own name for PushService and BundleLifecycle, with 100300 and
 * true in both calls, so one class backs both interfaces.
 */
package app.componentregistry;

import com.normerio.raffaele.bundle.interfaces.BundleLifecycle;

import pushcomponent.PushComponent;
import push2.PushService;
import registry.ComponentRegistry;

public abstract class PushRegistrar {

    public static void registerComponents() {
        ComponentRegistry.register(PushService.class, "PushComponent", PushComponent.class, 100300, true);
        ComponentRegistry.register(BundleLifecycle.class, "PushComponent", PushComponent.class, 100300, true);
    }
}
