/*
 * Registers BundleFileManager as FolderManagerComponent for PathProvider, BundleLifecycle and
 * FileManager, repeating 50 and true in all three calls; CrashReporter looks up a PathProvider to
 * place its crash log directory.
 */
package app.componentregistry;

import com.normerio.raffaele.bundle.interfaces.BundleLifecycle;

import bundle.files.BundleFileManager;
import file.FileManager;
import file.PathProvider;
import registry.ComponentRegistry;

public abstract class FolderManagerRegistrar {

    public static void registerComponents() {
        ComponentRegistry.register(PathProvider.class, "FolderManagerComponent", BundleFileManager.class, 50, true);
        ComponentRegistry.register(BundleLifecycle.class, "FolderManagerComponent", BundleFileManager.class, 50, true);
        ComponentRegistry.register(FileManager.class, "FolderManagerComponent", BundleFileManager.class, 50, true);
    }
}
