/*
 * Holds application-wide objects built once in the constructor: the Application, the AppInfo
 * loaded from it and a new ClassRegistryImpl, all returned unchanged by the getters.
 */
package app.component;

import android.app.Application;

import app.host.ClassRegistry;
import app.info.AppInfo;
import app.inject.AppComponent;
import classregistry.ClassRegistryImpl;

public class AppComponentImpl implements AppComponent {

    public final Application application;
    public final AppInfo config;
    public final ClassRegistryImpl actionProvider;

    public AppComponentImpl(Application application) {
        this.application = application;
        this.config = AppInfo.load(application);
        // Each instance creates its own registry, so two AppComponentImpl objects never share one.
        this.actionProvider = new ClassRegistryImpl();
    }

    @Override
    public Application getApplication() {
        return application;
    }

    @Override
    public ClassRegistry getActionProvider() {
        return actionProvider;
    }

    @Override
    public AppInfo getConfig() {
        return config;
    }
}
