package app.componentregistry;

import com.normerio.raffaele.bundle.interfaces.BundleLifecycle;

import app.upgrade.UpgradePlugin;
import upgrade.UpgradeService;
import registry.ComponentRegistry;

public abstract class UpgradeRegistrar {

    public static void registerComponents() {
        ComponentRegistry.register(UpgradeService.class, "UpgradeComponent", UpgradePlugin.class, 650, true);
        ComponentRegistry.register(BundleLifecycle.class, "UpgradeComponent", UpgradePlugin.class, 650, true);
    }
}
