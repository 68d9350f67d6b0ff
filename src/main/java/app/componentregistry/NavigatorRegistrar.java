/*
 * Registers RouterComponent as NavigatorComponent for BundleLifecycle and PageNavigator, with 1100
 * and true in both calls, so one class backs both interfaces.
 */
package app.componentregistry;

import com.normerio.raffaele.bundle.interfaces.BundleLifecycle;

import app.navigation.PageNavigator;
import app.navigator.RouterComponent;
import registry.ComponentRegistry;

public abstract class NavigatorRegistrar {

    public static void registerComponents() {
        ComponentRegistry.register(BundleLifecycle.class, "NavigatorComponent", RouterComponent.class, 1100, true);
        ComponentRegistry.register(PageNavigator.class, "NavigatorComponent", RouterComponent.class, 1100, true);
    }
}
