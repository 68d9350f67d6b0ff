/*
 * Binds AjxPatchManager in ComponentRegistry as Ajx3PatchComponent for both PatchInfoProvider and
 * BundleLifecycle, and each call repeats 800 and true so the two entries match.
 */
package app.componentregistry;

import com.normerio.raffaele.bundle.interfaces.BundleLifecycle;

import app.patch.PatchInfoProvider;
import registry.ComponentRegistry;
import patch.AjxPatchManager;

public abstract class Ajx3PatchRegistrar {

    public static void registerComponents() {
        ComponentRegistry.register(PatchInfoProvider.class, "Ajx3PatchComponent", AjxPatchManager.class, 800, true);
        ComponentRegistry.register(BundleLifecycle.class, "Ajx3PatchComponent", AjxPatchManager.class, 800, true);
    }
}
