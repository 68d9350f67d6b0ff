/*
 * Registers PageComponent under its own name for IPageBackService, BundleLifecycle and
 * IPagesService, repeating 1200 and true in all three calls, so one class provides the page
 * service, the back-handling service and the lifecycle hooks.
 */
package app.componentregistry;

import com.normerio.raffaele.bundle.interfaces.BundleLifecycle;
import com.normerio.raffaele.pages.PageComponent;
import com.normerio.raffaele.pages.interfaces.IPageBackService;
import com.normerio.raffaele.pages.interfaces.IPagesService;

import registry.ComponentRegistry;

public abstract class PageRegistrar {

    public static void registerComponents() {
        ComponentRegistry.register(IPageBackService.class, "PageComponent", PageComponent.class, 1200, true);
        ComponentRegistry.register(BundleLifecycle.class, "PageComponent", PageComponent.class, 1200, true);
        ComponentRegistry.register(IPagesService.class, "PageComponent", PageComponent.class, 1200, true);
    }
}
