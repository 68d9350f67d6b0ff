/*
 * Runs the main screen by passing its lifecycle, back-press, activity-result and permission
 * callbacks to the BundleDispatcher obtained from ServiceLocator. The view comes from the
 * dispatcher's createLayerManager. The resulting ViewHost and the saved state are then handed back
 * to the dispatcher in dispatchMainViewCreate. Apart from the before-create hook and back
 * handling, each callback runs super first and then dispatches.
 */
package com.normerio.raffaele;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.normerio.raffaele.bundle.interfaces.BundleDispatcher;

import app.host.ViewHost;
import service.ServiceLocator;

public class MainActivity extends AppCompatActivity {
  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Runs before super.onCreate and before any content view is set.
    provider().dispatchBeforeMainViewCreate(this);

    super.onCreate(savedInstanceState);

    // The second argument is 1 here and 0 in SplashActivity.
    ViewHost layerManager = provider().createLayerManager(this, 1);
    setContentView(layerManager.getView());

    provider().dispatchMainViewCreate(this, layerManager, savedInstanceState);
  }

  @Override
  public void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    provider().dispatchMainViewNewIntent(intent);
  }

  @Override
  public void onStart() {
    super.onStart();
    provider().dispatchMainViewStart();
  }

  @Override
  public void onResume() {
    super.onResume();
    provider().dispatchMainViewResume();
  }

  @Override
  public void onPause() {
    super.onPause();
    provider().dispatchMainViewPause();
  }

  @Override
  public void onStop() {
    super.onStop();
    provider().dispatchMainViewStop();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    provider().dispatchMainViewDestroy();
  }

  @Override
  public void onBackPressed() {
    // A true result consumes the back press. A false result falls through to the default handling.
    if (provider().dispatchMainViewBackPressed()) {
      return;
    }
    super.onBackPressed();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    provider().dispatchMainViewResult(requestCode, resultCode, data);
  }

  @Override
  public void onRequestPermissionsResult(
      int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    provider().dispatchMainViewRequestPermissionsResult(requestCode, permissions, grantResults);
  }

  /**
   * Looked up again on every call, never cached, so each callback uses whatever ServiceLocator
   * returns at that moment.
   */
  private BundleDispatcher provider() {
    return ServiceLocator.get(BundleDispatcher.class);
  }
}
