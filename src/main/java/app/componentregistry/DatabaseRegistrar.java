/*
 * Registers DatabaseComponent under the same name for BundleLifecycle and DatabaseService, with
 * 450 and true in both calls, so one class backs both interfaces.
 */
package app.componentregistry;

import com.normerio.raffaele.bundle.interfaces.BundleLifecycle;

import databasecomponent.DatabaseComponent;
import database.DatabaseService;
import registry.ComponentRegistry;

public abstract class DatabaseRegistrar {

    public static void registerComponents() {
        ComponentRegistry.register(BundleLifecycle.class, "DatabaseComponent", DatabaseComponent.class, 450, true);
        ComponentRegistry.register(DatabaseService.class, "DatabaseComponent", DatabaseComponent.class, 450, true);
    }
}
