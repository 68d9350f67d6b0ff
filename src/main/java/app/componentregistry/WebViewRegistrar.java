/*
 * Registers WebViewModule as WebViewComponent for BundleLifecycle and WebViewHost, with 1000 and
 * true in both calls, so one class backs both interfaces.
 */
package app.componentregistry;

import com.normerio.raffaele.bundle.interfaces.BundleLifecycle;

import app.web.WebViewModule;
import app.webapi.WebViewHost;
import registry.ComponentRegistry;

public abstract class WebViewRegistrar {

    public static void registerComponents() {
        ComponentRegistry.register(BundleLifecycle.class, "WebViewComponent", WebViewModule.class, 1000, true);
        ComponentRegistry.register(WebViewHost.class, "WebViewComponent", WebViewModule.class, 1000, true);
    }
}
