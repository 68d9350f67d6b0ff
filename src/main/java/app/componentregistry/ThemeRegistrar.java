/*
 * Registers SplashComponent under the name ThemeComponent for BundleLifecycle only, with 1300 and
 * true.
 */
package app.componentregistry;

import com.normerio.raffaele.bundle.interfaces.BundleLifecycle;

import app.splash.SplashComponent;
import registry.ComponentRegistry;

public abstract class ThemeRegistrar {

    public static void registerComponents() {
        ComponentRegistry.register(BundleLifecycle.class, "ThemeComponent", SplashComponent.class, 1300, true);
    }
}
