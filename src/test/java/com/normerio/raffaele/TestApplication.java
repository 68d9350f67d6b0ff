package com.normerio.raffaele;

import android.content.Context;

/**
 * The app as it starts, with the registrars called in the order of the generated
 * ServiceLoaderInit.init(); a registrar whose component is not in the build yet is skipped
 * (ServiceLoaderInit joins the build once every registrar does), and so is one whose component
 * cannot start yet without a part still out of the build (NOT_STARTING_YET, which shrinks).
 */
public class TestApplication extends MainApplication {
  private static final String[] REGISTRARS = {
    "Rtc", "Screenshot", "Xlog", "Crash", "ComponentDispatcher", "Audio", "Push", "FolderManager",
    "Network", "LocalStorage", "DeviceId", "Apm", "Calendar", "Theme", "Ajx3", "ImageLoader",
    "Share", "KeepAlive", "Ajx3Broadcast", "WebView", "Ajx3Patch", "Navigator", "Page", "Im",
    "Upgrade", "Permission", "Toast", "SafeArea", "Immersion", "Privacy", "Database", "MediaStore"
  };

  /**
   * (none at the moment)
   */
  private static final java.util.Set<String> NOT_STARTING_YET = new java.util.HashSet<>();

  @Override
  public void attachBaseContext(Context base) {
    // Each test starts a new app, as a new process would: no component, no page context of the
    // engine, and no downloader outlives its app.
    try {
      java.lang.reflect.Field singletons =
          registry.ComponentRegistry.class.getDeclaredField("SINGLETONS");
      singletons.setAccessible(true);
      ((java.util.Map<?, ?>) singletons.get(null)).clear();
      java.lang.reflect.Field contexts =
          com.autonavi.jni.ajx3.core.JsRuntime.class.getDeclaredField("contexts");
      contexts.setAccessible(true);
      ((java.util.Map<?, ?>) contexts.get(com.autonavi.jni.ajx3.core.JsRuntime.get())).clear();
      // OkDownload builds its one instance, with its breakpoint database, on first use
      java.lang.reflect.Field okDownload =
          com.liulishuo.okdownload.OkDownload.class.getDeclaredField("singleton");
      okDownload.setAccessible(true);
      okDownload.set(null, null);
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
    // Robolectric's StatFs finds no free space unless told; the app's disk is this machine's
    java.io.File root = new java.io.File("/");
    org.robolectric.shadows.ShadowStatFs.registerStats(root, blocks(root.getTotalSpace()),
        blocks(root.getFreeSpace()), blocks(root.getUsableSpace()));
    app.ajx.host.AjxEngineHost.initialized = false;
    app.ajx.host.AjxEngineHost.getInstance().listeners.clear();
    for (String name : REGISTRARS) {
      if (NOT_STARTING_YET.contains(name)) {
        continue;
      }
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

  private static int blocks(long bytes) {
    return (int) Math.min(Integer.MAX_VALUE, bytes / org.robolectric.shadows.ShadowStatFs.BLOCK_SIZE);
  }
}
