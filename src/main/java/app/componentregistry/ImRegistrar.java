/*
 * Registers ImModule as IMComponent for BundleLifecycle and ImService, with 100100 and true in
 * both calls, so one class backs both interfaces.
 */
package app.componentregistry;

import com.normerio.raffaele.bundle.interfaces.BundleLifecycle;

import im.ImModule;
import registry.ComponentRegistry;
import imservice.ImService;

public abstract class ImRegistrar {

    public static void registerComponents() {
        ComponentRegistry.register(BundleLifecycle.class, "IMComponent", ImModule.class, 100100, true);
        ComponentRegistry.register(ImService.class, "IMComponent", ImModule.class, 100100, true);
    }
}
