/*
 * Registers SplashPrivacyListener as PrivacyComponent for BundleLifecycle only, with 300 and true.
 */
package app.componentregistry;

import com.normerio.raffaele.bundle.interfaces.BundleLifecycle;

import app.splash2.SplashPrivacyListener;
import registry.ComponentRegistry;

public abstract class PrivacyRegistrar {

    public static void registerComponents() {
        ComponentRegistry.register(BundleLifecycle.class, "PrivacyComponent", SplashPrivacyListener.class, 300, true);
    }
}
