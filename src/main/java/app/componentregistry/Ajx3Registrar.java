/*
 * Registers AjxAppDelegate under Ajx3Component for BundleLifecycle and Ajx3PageRenderListener,
 * passing the same 900 and true in each call so both entries agree.
 */
package app.componentregistry;

import com.normerio.raffaele.bundle.interfaces.BundleLifecycle;

import ajx3.Ajx3PageRenderListener;
import app.ajx.AjxAppDelegate;
import registry.ComponentRegistry;

public abstract class Ajx3Registrar {

    public static void registerComponents() {
        ComponentRegistry.register(BundleLifecycle.class, "Ajx3Component", AjxAppDelegate.class, 900, true);
        ComponentRegistry.register(Ajx3PageRenderListener.class, "Ajx3Component", AjxAppDelegate.class, 900, true);
    }
}
