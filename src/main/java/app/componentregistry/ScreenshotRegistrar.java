/*
 * Registers ScreenshotWatcher as ScreenshotComponent for ScreenshotManager and BundleLifecycle,
 * with 1900 and true in both calls, so one class backs both interfaces.
 */
package app.componentregistry;

import com.normerio.raffaele.bundle.interfaces.BundleLifecycle;

import app.screenshot.ScreenshotWatcher;
import registry.ComponentRegistry;
import app.screenshotapi.ScreenshotManager;

public abstract class ScreenshotRegistrar {

    public static void registerComponents() {
        ComponentRegistry.register(ScreenshotManager.class, "ScreenshotComponent", ScreenshotWatcher.class, 1900, true);
        ComponentRegistry.register(BundleLifecycle.class, "ScreenshotComponent", ScreenshotWatcher.class, 1900, true);
    }
}
