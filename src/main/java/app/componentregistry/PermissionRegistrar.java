package app.componentregistry;

import com.normerio.raffaele.bundle.interfaces.BundleLifecycle;

import registry.ComponentRegistry;
import permission.PermissionHelper;
import permissionservice.PermissionService;

public abstract class PermissionRegistrar {

    public static void registerComponents() {
        ComponentRegistry.register(BundleLifecycle.class, "PermissionComponent", PermissionHelper.class, 500, true);
        ComponentRegistry.register(PermissionService.class, "PermissionComponent", PermissionHelper.class, 500, true);
    }
}
