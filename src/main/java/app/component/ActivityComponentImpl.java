/*
 * Holds the objects of one activity: the activity itself, its ViewHost and its saved-state bundle.
 * Application-level queries are answered by forwarding to the AppComponent it was built with.
 */
package app.component;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import app.host.ClassRegistry;
import app.host.ViewHost;
import app.info.AppInfo;
import app.inject.ActivityComponent;
import app.inject.AppComponent;

public class ActivityComponentImpl implements ActivityComponent {

    public final AppComponent appComponent;
    public final Activity activity;
    public final ViewHost scope;
    public final Bundle savedState;

    public ActivityComponentImpl(AppComponent appComponent, Activity activity, ViewHost scope, Bundle savedState) {
        super();
        this.appComponent = appComponent;
        this.activity = activity;
        this.scope = scope;
        this.savedState = savedState;
    }

    @Override
    public ViewHost getActionComponent() {
        return scope;
    }

    @Override
    public Application getApplication() {
        // Application, action provider and config are read from appComponent on every call rather
        // than kept here, so they match what the app component returns.
        return appComponent.getApplication();
    }

    @Override
    public ClassRegistry getActionProvider() {
        return appComponent.getActionProvider();
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public AppInfo getConfig() {
        return appComponent.getConfig();
    }

    @Override
    public AppComponent getAppComponent() {
        return appComponent;
    }
}
