/*
 * Adds an activity, its view host and the parent app component to the app-level accessors.
 */
package app.inject;

import android.app.Activity;

import app.host.ViewHost;

public interface ActivityComponent extends AppComponent {
    ViewHost getActionComponent();
    Activity getActivity();

    AppComponent getAppComponent();
}
