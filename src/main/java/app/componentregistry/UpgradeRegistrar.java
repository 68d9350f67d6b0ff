/*
 * Registers UpgradePlugin as UpgradeComponent for the upgradeapi DownloadService, a different type
 * from the download package one, and for BundleLifecycle, with 650 and true.
 */
package app.componentregistry;

import com.normerio.raffaele.bundle.interfaces.BundleLifecycle;

import app.upgrade.UpgradePlugin;
import upgradeapi.DownloadService;
import registry.ComponentRegistry;

public abstract class UpgradeRegistrar {

    public static void registerComponents() {
        ComponentRegistry.register(DownloadService.class, "UpgradeComponent", UpgradePlugin.class, 650, true);
        ComponentRegistry.register(BundleLifecycle.class, "UpgradeComponent", UpgradePlugin.class, 650, true);
    }
}
