package com.normerio.raffaele;

import android.content.Context;

/**
 * The app as it starts, with the registrars called in the order of the generated
 * ServiceLoaderInit.init(); a registrar whose component is not in the build yet is skipped
 * (ServiceLoaderInit joins the build once every registrar does).
 */
public class TestApplication extends MainApplication {
  private static final String[] REGISTRARS = {
    "Rtc", "Screenshot", "Xlog", "Crash", "ComponentDispatcher", "Audio", "Push", "FolderManager",
    "Network", "LocalStorage", "DeviceId", "Apm", "Calendar", "Theme", "Ajx3", "ImageLoader",
    "Share", "KeepAlive", "Ajx3Broadcast", "WebView", "Ajx3Patch", "Navigator", "Page", "Im",
    "Upgrade", "Permission", "Toast", "SafeArea", "Immersion", "Privacy", "Database", "MediaStore"
  };

  @Override
  public void attachBaseContext(Context base) {
    for (String name : REGISTRARS) {
      Class<?> registrar;
      try {
        registrar = Class.forName("app.componentregistry." + name + "Registrar");
      } catch (ClassNotFoundException notInTheBuildYet) {
        continue;
      }
      try {
        registrar.getMethod("registerComponents").invoke(null);
      } catch (ReflectiveOperationException e) {
        throw new IllegalStateException(e);
      }
    }
    super.attachBaseContext(base);
  }
}
