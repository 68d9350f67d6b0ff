/*
 * Registers ShareServiceImpl as ShareComponent for ShareProvider and BundleLifecycle, with 1800
 * and true in both calls, so one class backs both interfaces.
 */
package app.componentregistry;

import com.normerio.raffaele.bundle.interfaces.BundleLifecycle;
import com.normerio.raffaele.share.ShareServiceImpl;

import shareapi.ShareProvider;
import registry.ComponentRegistry;

public abstract class ShareRegistrar {

    public static void registerComponents() {
        ComponentRegistry.register(ShareProvider.class, "ShareComponent", ShareServiceImpl.class, 1800, true);
        ComponentRegistry.register(BundleLifecycle.class, "ShareComponent", ShareServiceImpl.class, 1800, true);
    }
}
