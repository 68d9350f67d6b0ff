/*
 * Registers ToastComponent for ToastService, which QrScanJsAction uses for its denial message, and
 * for BundleLifecycle, with 1700 and true.
 */
package app.componentregistry;

import com.normerio.raffaele.bundle.interfaces.BundleLifecycle;

import toastcomponent.ToastComponent;
import toast.ToastService;
import registry.ComponentRegistry;

public abstract class ToastRegistrar {

    public static void registerComponents() {
        ComponentRegistry.register(ToastService.class, "ToastComponent", ToastComponent.class, 1700, true);
        ComponentRegistry.register(BundleLifecycle.class, "ToastComponent", ToastComponent.class, 1700, true);
    }
}
