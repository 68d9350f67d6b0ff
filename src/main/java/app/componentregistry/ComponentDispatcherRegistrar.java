/*
 * Registers LifecycleDispatcher as ComponentDispatcher for both BundleDispatcher and
 * BundleContextProvider, repeating 0 and true, so one class provides both the dispatcher and the
 * context provider.
 */
package app.componentregistry;

import com.normerio.raffaele.bundle.interfaces.BundleContextProvider;
import com.normerio.raffaele.bundle.interfaces.BundleDispatcher;

import app.lifecycle2.LifecycleDispatcher;
import registry.ComponentRegistry;

public abstract class ComponentDispatcherRegistrar {

    public static void registerComponents() {
        ComponentRegistry.register(BundleDispatcher.class, "ComponentDispatcher", LifecycleDispatcher.class, 0, true);
        ComponentRegistry.register(BundleContextProvider.class, "ComponentDispatcher", LifecycleDispatcher.class, 0, true);
    }
}
