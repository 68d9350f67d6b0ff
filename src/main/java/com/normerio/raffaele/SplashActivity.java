/*
 * Splash screen that, like MainActivity, gets its view from the dispatcher's createLayerManager
 * (called here with 0). It passes its create, destroy and back-press events to the
 * BundleDispatcher obtained from ServiceLocator.
 */
package com.normerio.raffaele;

import android.annotation.SuppressLint;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.normerio.raffaele.bundle.interfaces.BundleDispatcher;

import app.host.ViewHost;
import service.ServiceLocator;

@SuppressLint("CustomSplashScreen")
public class SplashActivity extends AppCompatActivity {
  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Dispatched before super.onCreate, so it runs before any content view is set.
    provider().dispatchBeforeSplashCreate(this);

    super.onCreate(savedInstanceState);

    ViewHost layerManager = provider().createLayerManager(this, 0);
    setContentView(layerManager.getView());

    provider().dispatchSplashCreate(this, layerManager, savedInstanceState);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    provider().dispatchSplashDestroy();
  }

  @Override
  public void onBackPressed() {
    // A true result keeps the splash open and skips the default back handling.
    if (provider().dispatchSplashBackPressed()) {
      return;
    }
    super.onBackPressed();
  }

  private BundleDispatcher provider() {
    return ServiceLocator.get(BundleDispatcher.class);
  }
}
