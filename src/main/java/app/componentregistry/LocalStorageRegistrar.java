/*
 * Registers LocalStorageManager as LocalStorageComponent for BundleLifecycle and ConfigStore, with
 * 200 and true in both calls, so one class backs both interfaces.
 */
package app.componentregistry;

import com.normerio.raffaele.bundle.interfaces.BundleLifecycle;

import app.jsbridge.storage.LocalStorageManager;
import registry.ComponentRegistry;
import storage.ConfigStore;

public abstract class LocalStorageRegistrar {

    public static void registerComponents() {
        ComponentRegistry.register(BundleLifecycle.class, "LocalStorageComponent", LocalStorageManager.class, 200, true);
        ComponentRegistry.register(ConfigStore.class, "LocalStorageComponent", LocalStorageManager.class, 200, true);
    }
}
