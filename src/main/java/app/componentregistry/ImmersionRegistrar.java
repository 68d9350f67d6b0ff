/*
 * Registers StatusBarModule as ImmersionComponent for BundleLifecycle and ImmersionBarService,
 * with 2000 and true in both calls, so one class backs both interfaces.
 */
package app.componentregistry;

import com.normerio.raffaele.bundle.interfaces.BundleLifecycle;

import statusbarapi.ImmersionBarService;
import registry.ComponentRegistry;
import statusbar.StatusBarModule;

public abstract class ImmersionRegistrar {

    public static void registerComponents() {
        ComponentRegistry.register(BundleLifecycle.class, "ImmersionComponent", StatusBarModule.class, 2000, true);
        ComponentRegistry.register(ImmersionBarService.class, "ImmersionComponent", StatusBarModule.class, 2000, true);
    }
}
