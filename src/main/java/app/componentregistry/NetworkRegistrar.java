/*
 * Registers NetworkModule as NetworkBundleComponent for BundleLifecycle and the download package's
 * DownloadService, which is the type CrashReporter uses for its uploads, with 550 and true.
 */
package app.componentregistry;

import com.normerio.raffaele.bundle.interfaces.BundleLifecycle;

import app.network.NetworkModule;
import registry.ComponentRegistry;
import download.DownloadService;

public abstract class NetworkRegistrar {

    public static void registerComponents() {
        ComponentRegistry.register(BundleLifecycle.class, "NetworkBundleComponent", NetworkModule.class, 550, true);
        ComponentRegistry.register(DownloadService.class, "NetworkBundleComponent", NetworkModule.class, 550, true);
    }
}
