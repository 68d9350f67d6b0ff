package com.normerio.raffaele;

import android.content.Context;

import app.componentregistry.ComponentDispatcherRegistrar;
import app.componentregistry.ImmersionRegistrar;
import app.componentregistry.LocalStorageRegistrar;
import app.componentregistry.PrivacyRegistrar;

/**
 * The app as it starts, with the registrars that are in the build called the way the generated
 * ServiceLoaderInit calls them (ServiceLoaderInit joins the build once every registrar does).
 */
public class TestApplication extends MainApplication {
  @Override
  public void attachBaseContext(Context base) {
    ComponentDispatcherRegistrar.registerComponents();
    LocalStorageRegistrar.registerComponents();
    ImmersionRegistrar.registerComponents();
    PrivacyRegistrar.registerComponents();
    super.attachBaseContext(base);
  }
}
