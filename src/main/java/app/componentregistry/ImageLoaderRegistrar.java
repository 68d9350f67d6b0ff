/*
 * Registers ImageLoaderImpl as ImageLoaderComponent for BundleLifecycle and ImageLoader, with 1400
 * and true in both calls, so one class backs both interfaces.
 */
package app.componentregistry;

import com.normerio.raffaele.bundle.interfaces.BundleLifecycle;

import image.loader.ImageLoader;
import imageloader.ImageLoaderImpl;
import registry.ComponentRegistry;

public abstract class ImageLoaderRegistrar {

    public static void registerComponents() {
        ComponentRegistry.register(BundleLifecycle.class, "ImageLoaderComponent", ImageLoaderImpl.class, 1400, true);
        ComponentRegistry.register(ImageLoader.class, "ImageLoaderComponent", ImageLoaderImpl.class, 1400, true);
    }
}
