package com.normerio.raffaele;

import android.content.Context;

/**
 * The app as it starts (MainApplication loads every component through ServiceLoaderInit), as a new
 * process starts it for each test: no component instance, no page context of the engine, no
 * downloader and no file provider root outlives the test before.
 */
public class TestApplication extends MainApplication {

  @Override
  public void attachBaseContext(Context base) {
    try {
      java.lang.reflect.Field singletons =
          registry.ComponentRegistry.class.getDeclaredField("SINGLETONS");
      singletons.setAccessible(true);
      ((java.util.Map<?, ?>) singletons.get(null)).clear();
      java.lang.reflect.Field contexts =
          com.autonavi.jni.ajx3.core.JsRuntime.class.getDeclaredField("contexts");
      contexts.setAccessible(true);
      ((java.util.Map<?, ?>) contexts.get(com.autonavi.jni.ajx3.core.JsRuntime.get())).clear();
      // the network component gives OkDownload its one instance (with its breakpoint database)
      java.lang.reflect.Field okDownload =
          com.liulishuo.okdownload.OkDownload.class.getDeclaredField("singleton");
      okDownload.setAccessible(true);
      okDownload.set(null, null);
      // the FileProvider keeps its roots, which lie in each test's own folder
      java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
      roots.setAccessible(true);
      ((java.util.Map<?, ?>) roots.get(null)).clear();
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
    // Robolectric's StatFs finds no free space unless told; the app's disk is this machine's
    java.io.File root = new java.io.File("/");
    org.robolectric.shadows.ShadowStatFs.registerStats(root, blocks(root.getTotalSpace()),
        blocks(root.getFreeSpace()), blocks(root.getUsableSpace()));
    app.ajx.host.AjxEngineHost.initialized = false;
    app.ajx.host.AjxEngineHost.getInstance().listeners.clear();
    super.attachBaseContext(base);
  }

  private static int blocks(long bytes) {
    return (int) Math.min(Integer.MAX_VALUE, bytes / org.robolectric.shadows.ShadowStatFs.BLOCK_SIZE);
  }
}
