/*
 * Provides application-wide objects. getContext defaults to the application, so implementations
 * only have to supply getApplication.
 */
package app.inject;

import android.app.Application;
import android.content.Context;

import app.host.ClassRegistry;
import app.info.AppInfo;

public interface AppComponent {
    Application getApplication();
    AppInfo getConfig();

    ClassRegistry getActionProvider();

    default Context getContext() {
        return getApplication();
    }
}
