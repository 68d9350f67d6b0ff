/*
 * Forwards an incoming intent to MainActivity or SplashActivity, depending on the stored
 * isAgreePrivacy flag, copies the intent's data URI across, and then finishes without showing
 * anything.
 */
package com.normerio.raffaele;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.normerio.raffaele.bundle.interfaces.BundleContextProvider;

import service.ServiceLocator;

public class DeepLinkActivity extends AppCompatActivity {
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Routing happens only on a fresh creation. When the activity is recreated with saved state,
    // it finishes without starting another activity.
    if (savedInstanceState == null) {
      routeToEntry(getIntent());
    }
    finish();
  }

  @Override
  public void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    routeToEntry(intent);
    finish();
  }

  public final void routeToEntry(Intent sourceIntent) {
    BundleContextProvider provider =
        ServiceLocator.get(BundleContextProvider.class);
    // A missing flag reads as false, so SplashActivity is the target until the config holds true.
    boolean isAgreePrivacy = provider.getAppContext().getConfig().get("isAgreePrivacy", false);
    Class<?> target = isAgreePrivacy ? MainActivity.class : SplashActivity.class;
    Intent newIntent = new Intent(this, target);
    if (sourceIntent != null) {
      newIntent.setData(sourceIntent.getData());
    }
    startActivity(newIntent);
  }
}
