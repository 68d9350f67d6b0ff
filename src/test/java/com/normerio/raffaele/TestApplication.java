package com.normerio.raffaele;

import android.content.Context;

/**
 * The app as it starts (MainApplication loads every component through ServiceLoaderInit), as a new
 * process starts it for each test: no component instance, and no page context of the engine,
 * outlives the test before.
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
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
    app.ajx.host.AjxEngineHost.initialized = false;
    app.ajx.host.AjxEngineHost.getInstance().listeners.clear();
    super.attachBaseContext(base);
  }
}
