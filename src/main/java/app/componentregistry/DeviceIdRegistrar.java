/*
 * Registers DeviceIdComponent under its own name for BundleLifecycle only, with 400 and true.
 */
package app.componentregistry;

import com.normerio.raffaele.bundle.interfaces.BundleLifecycle;

import deviceid.DeviceIdComponent;
import registry.ComponentRegistry;

public abstract class DeviceIdRegistrar {

    public static void registerComponents() {
        ComponentRegistry.register(BundleLifecycle.class, "DeviceIdComponent", DeviceIdComponent.class, 400, true);
    }
}
