package com.normerio.raffaele;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import service.ServiceLocator;
import storage.ConfigStore;
import storage.PreferenceStore;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class ConfigStoreTest {

  @Test
  public void aFlagStoredInANamespaceIsReadBackFromThatNamespaceOnly() {
    PreferenceStore splash = ServiceLocator.get(ConfigStore.class).get("namespace_splash");
    assertFalse(splash.getBoolean("is_agree_user_privacy", false));

    assertTrue(splash.putBoolean("is_agree_user_privacy", true));

    assertTrue(ServiceLocator.get(ConfigStore.class).get("namespace_splash")
        .getBoolean("is_agree_user_privacy", false));
    assertTrue(RuntimeEnvironment.getApplication()
        .getSharedPreferences("namespace_splash", Context.MODE_PRIVATE)
        .getBoolean("is_agree_user_privacy", false));
    assertFalse(ServiceLocator.get(ConfigStore.class).get("namespace_account")
        .getBoolean("is_agree_user_privacy", false));
  }
}
