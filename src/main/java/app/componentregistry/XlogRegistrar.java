/*
 * Registers XlogLogger as XlogComponent for Logger and BundleLifecycle, with 600 and true in both
 * calls, so one class backs both.
 */
package app.componentregistry;

import com.normerio.raffaele.bundle.interfaces.BundleLifecycle;

import logging.XlogLogger;
import registry.ComponentRegistry;
import logger.Logger;

public abstract class XlogRegistrar {

    public static void registerComponents() {
        ComponentRegistry.register(Logger.class, "XlogComponent", XlogLogger.class, 600, true);
        ComponentRegistry.register(BundleLifecycle.class, "XlogComponent", XlogLogger.class, 600, true);
    }
}
