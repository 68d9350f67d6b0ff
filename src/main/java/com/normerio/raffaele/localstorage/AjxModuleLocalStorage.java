/*
 * Exposes namespaced key/value storage to AJX scripts, backed by the ConfigStore service. Each
 * operation looks up the store for a namespace, then reads, writes, removes or lists string
 * values. Every operation comes in two forms. The async form checks its arguments on the calling
 * thread, runs the store call on the TaskScheduler executor and answers through the JS callback.
 * The sync form returns its result directly on the calling thread. Writes go through
 * valueToString, so every value is stored and read back as a string.
 */
package com.normerio.raffaele.localstorage;

import android.text.TextUtils;

import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.autonavi.minimap.ajx3.modules.AbstractModule;
import com.autonavi.minimap.ajx3.modules.AjxMethod;
import com.autonavi.minimap.ajx3.modules.AjxModule;

import service.ServiceLocator;

import java.util.Map;

import ajxcontext.IAjxContext;

import org.json.JSONObject;

import storage.ConfigStore;

import scheduler.TaskScheduler;

@AjxModule("ajx.localStorage")
public class AjxModuleLocalStorage extends AbstractModule {

  public AjxModuleLocalStorage(IAjxContext ajxContext) {
    super(ajxContext);
  }

  @AjxMethod("getItem")
  public void getItem(final String spaceName, final String key,
      final JsFunctionCallback callback) {
    // Without a callback there is nowhere to send a result, so the call is dropped before any
    // store work is scheduled.
    if (callback == null) {
      return;
    }

    // An empty namespace or key is answered at once with null, as if the key were missing, and the
    // store is never touched.
    if (TextUtils.isEmpty(spaceName) || TextUtils.isEmpty(key)) {
      callback.callback(new Object[]{null});
      return;
    }

    TaskScheduler.executor().execute(() -> {
      Object obj = ServiceLocator.getService(ConfigStore.class)
          .get(spaceName).getString(key, null);
      callback.callback(obj);
    });
  }

  @AjxMethod("getAllItems")
  public void getAllItem(final String spaceName,
      final JsFunctionCallback callback) {
    if (callback == null) {
      return;
    }

    if (TextUtils.isEmpty(spaceName)) {
      callback.callback(new Object[]{null});
      return;
    }

    // Uses the same map-to-JSON conversion as getAllItemsSync, so both forms return the same
    // shape.
    TaskScheduler.executor().execute(() -> callback.callback(getAllItemsByNamespace(spaceName)));
  }

  @AjxMethod("setItem")
  public void setItem(final String spaceName, final String key,
      final Object value, final JsFunctionCallback callback) {
    if (callback == null) {
      return;
    }

    if (TextUtils.isEmpty(spaceName) || TextUtils.isEmpty(key)) {
      // Invalid arguments report false rather than null, matching the boolean this call otherwise
      // reports.
      callback.callback(false);
      return;
    }

    TaskScheduler.executor().execute(() -> {
      boolean b = ServiceLocator.getService(ConfigStore.class)
          .get(spaceName).putString(key, valueToString(value));
      callback.callback(b);
    });
  }

  @AjxMethod("removeItem")
  public void removeItem(final String spaceName, final String key,
      final JsFunctionCallback callback) {
    if (callback == null) {
      return;
    }

    if (TextUtils.isEmpty(spaceName) || TextUtils.isEmpty(key)) {
      callback.callback(false);
      return;
    }

    TaskScheduler.executor().execute(() -> {
      ServiceLocator.getService(ConfigStore.class).get(spaceName).remove(key);
      // True is reported once remove returns, without checking its outcome, so removing an absent
      // key also reports true.
      callback.callback(true);
    });
  }

  @AjxMethod("clear")
  public void clear(final String spaceName,
      final JsFunctionCallback callback) {
    if (callback == null) {
      return;
    }

    if (TextUtils.isEmpty(spaceName)) {
      callback.callback(false);
      return;
    }

    TaskScheduler.executor().execute(() -> {
      ServiceLocator.getService(ConfigStore.class).get(spaceName).clear();
      callback.callback(true);
    });
  }

  @AjxMethod(value = "getItemSync", invokeMode = "sync")
  public String getItemSync(String spaceName, String key) {
    if (TextUtils.isEmpty(spaceName) || TextUtils.isEmpty(key)) {
      return null;
    }

    return ServiceLocator.getService(ConfigStore.class).get(spaceName).getString(key, null);
  }

  @AjxMethod(value = "getAllItemsSync", invokeMode = "sync")
  public JSONObject getAllItemsSync(final String spaceName) {
    return getAllItemsByNamespace(spaceName);
  }

  @AjxMethod(value = "setItemSync", invokeMode = "sync")
  public boolean setItemSync(String spaceName, String key, Object value) {
    if (TextUtils.isEmpty(spaceName) || TextUtils.isEmpty(key)) {
      return false;
    }

    return ServiceLocator.getService(ConfigStore.class)
        .get(spaceName).putString(key, valueToString(value));
  }

  @AjxMethod(value = "removeItemSync", invokeMode = "sync")
  public boolean removeItemSync(String spaceName, String key) {
    if (TextUtils.isEmpty(spaceName) || TextUtils.isEmpty(key)) {
      return false;
    }

    ServiceLocator.getService(ConfigStore.class).get(spaceName).remove(key);
    return true;
  }

  @AjxMethod(value = "clearSync", invokeMode = "sync")
  public boolean clearSync(String spaceName) {
    if (TextUtils.isEmpty(spaceName)) {
      return false;
    }

    ServiceLocator.getService(ConfigStore.class).get(spaceName).clear();
    return true;
  }

  private JSONObject getAllItemsByNamespace(String namespace) {
    Map all =
        ServiceLocator.getService(ConfigStore.class).get(namespace).getAll();
    // Each stored entry becomes a field of the result, named by its stored key.
    return new JSONObject(all);
  }

  private static String valueToString(Object value) {
    // Whole-number doubles are stored without a fractional part.
    if (value instanceof Double) {
      double tmp = (double) value;
      // Only whole numbers inside long range are shortened, so 3.0 is stored as "3" while 2.5
      // stays "2.5". NaN and infinities fall through because their % 1 is NaN. The upper bound is
      // strict because (double) Long.MAX_VALUE rounds up to 2^63, which a long cannot hold.
      if (tmp % 1 == 0 && tmp >= Long.MIN_VALUE && tmp < Long.MAX_VALUE) {
        return String.valueOf((long) tmp);
      }
    }
    // Anything else, such as a Boolean or a String, goes through String.valueOf, and a null value
    // becomes the text "null".
    return String.valueOf(value);
  }
}
