/*
 * Gives bundle code the application and activity component containers.
 */
package com.normerio.raffaele.bundle.interfaces;

import app.inject.ActivityComponent;
import app.inject.AppComponent;

public interface BundleContextProvider {

    AppComponent getAppContext();

    ActivityComponent getActivityContext();
}
