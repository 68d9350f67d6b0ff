/*
 * Registers PermissionHelperImpl as PermissionComponent for BundleLifecycle and PermissionHelper,
 * the helper QrScanJsAction looks up for camera access, with 500 and true.
 */
package app.componentregistry;

import com.normerio.raffaele.bundle.interfaces.BundleLifecycle;

import registry.ComponentRegistry;
import permission.PermissionHelperImpl;
import permission2.PermissionHelper;

public abstract class PermissionRegistrar {

    public static void registerComponents() {
        ComponentRegistry.register(BundleLifecycle.class, "PermissionComponent", PermissionHelperImpl.class, 500, true);
        ComponentRegistry.register(PermissionHelper.class, "PermissionComponent", PermissionHelperImpl.class, 500, true);
    }
}
