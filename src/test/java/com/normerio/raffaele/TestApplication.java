package com.normerio.raffaele;

import android.content.Context;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

/**
 * The app as a new process starts it for each test: no component registered or made (the locator
 * runs ServiceLoaderInit again on its first lookup), no downloader, no file provider root (they lie
 * in each test's own folder), no phone maker read before.
 * MainApplication then loads every component through ServiceLoaderInit, and the engine's start
 * forgets the page contexts of the test before.
 */
public class TestApplication extends MainApplication {

  @Override
  public void attachBaseContext(Context base) {
    try {
      ((List<?>) field(registry.ComponentRegistry.class, "ENTRIES").get(null)).clear();
      ((Map<?, ?>) field(registry.ComponentRegistry.class, "SINGLETONS").get(null)).clear();
      field(service.ServiceLocator.class, "sLoaded").set(null, false);
      field(com.liulishuo.okdownload.OkDownload.class, "singleton").set(null, null);
      ((Map<?, ?>) field(androidx.core.content.FileProvider.class, "sCache").get(null)).clear();
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
    device.detect.RomUtils.romType = 0;
    device.detect.BuildInfo.brand = "";
    device.detect.BuildInfo.manufacturer = "";
    app.ajx.host.AjxEngineHost.initialized = false;
    app.ajx.host.AjxEngineHost.getInstance().listeners.clear();
    // Robolectric's StatFs finds no free space unless told; the app's disk is this machine's
    java.io.File root = new java.io.File("/");
    org.robolectric.shadows.ShadowStatFs.registerStats(root, blocks(root.getTotalSpace()),
        blocks(root.getFreeSpace()), blocks(root.getUsableSpace()));
    super.attachBaseContext(base);
  }

  private static Field field(Class<?> type, String name) throws NoSuchFieldException {
    Field field = type.getDeclaredField(name);
    field.setAccessible(true);
    return field;
  }

  private static int blocks(long bytes) {
    return (int) Math.min(Integer.MAX_VALUE, bytes / org.robolectric.shadows.ShadowStatFs.BLOCK_SIZE);
  }
}
