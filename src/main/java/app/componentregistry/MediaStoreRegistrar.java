/*
 * Registers PickerPlugin as MediaStoreComponent for BundleLifecycle and MediaBridge, with 1500 and
 * true in both calls, so one class backs both interfaces.
 */
package app.componentregistry;

import com.normerio.raffaele.bundle.interfaces.BundleLifecycle;

import app.picker.PickerPlugin;
import app.picker2.MediaBridge;
import registry.ComponentRegistry;

public abstract class MediaStoreRegistrar {

    public static void registerComponents() {
        ComponentRegistry.register(BundleLifecycle.class, "MediaStoreComponent", PickerPlugin.class, 1500, true);
        ComponentRegistry.register(MediaBridge.class, "MediaStoreComponent", PickerPlugin.class, 1500, true);
    }
}
