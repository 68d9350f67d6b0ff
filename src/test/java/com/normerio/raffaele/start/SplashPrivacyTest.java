/*
 * Drives SplashActivity's privacy prompt under Robolectric. Each test launches the activity with a
 * launcher intent, clicks its views, and then checks the panels, the stored agreement flag, the
 * agreement dialog or the button colours. The three static helpers are package-visible, so
 * StartFromLauncherTest reuses splashStore and config. Changes to config must happen before
 * launch, because the activity reads them while setup runs.
 */
package com.normerio.raffaele.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import com.normerio.raffaele.R;
import com.normerio.raffaele.SplashActivity;
import com.normerio.raffaele.TestApplication;
import com.normerio.raffaele.bundle.interfaces.BundleContextProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.info.AppInfo;
import app.web.WebViewDialog;
import service.ServiceLocator;
import storage.ConfigStore;
import storage.PreferenceStore;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class SplashPrivacyTest {

  static PreferenceStore splashStore() {
    // The "namespace_splash" store holds the "is_agree_user_privacy" flag; tests read it with a
    // default of false, so an absent key counts as not agreed.
    return ServiceLocator.get(ConfigStore.class).get("namespace_splash");
  }

  static SplashActivity launch() {
    Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    // setup() takes the activity through create, start, resume and visible, so its views can be
    // clicked at once.
    return Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
  }

  static AppInfo config() {
    return ServiceLocator.get(BundleContextProvider.class).getAppContext().getConfig();
  }

  @Test
  public void disagreeShowsTheDetailAndRejectFinishesWithoutTheFlag() {
    SplashActivity splash = launch();
    // Cancel on the main panel swaps to the detail panel instead of closing; detail_button swaps
    // back, and a second cancel reaches the detail panel whose reject button is then clicked.
    splash.findViewById(R.id.cancel_button).performClick();
    assertEquals(View.VISIBLE, splash.findViewById(R.id.detail_panel).getVisibility());
    assertEquals(View.GONE, splash.findViewById(R.id.main_panel).getVisibility());

    splash.findViewById(R.id.detail_button).performClick();
    assertEquals(View.VISIBLE, splash.findViewById(R.id.main_panel).getVisibility());

    splash.findViewById(R.id.cancel_button).performClick();
    splash.findViewById(R.id.reject_button).performClick();
    assertTrue(splash.isFinishing());
    assertFalse(splashStore().getBoolean("is_agree_user_privacy", false));
    // Rejecting starts no activity, unlike agreeing, which StartFromLauncherTest shows starts
    // MainActivity.
    assertNull(shadowOf(splash).getNextStartedActivity());
  }

  @Test
  public void eachLinkOpensItsAgreementInTheWebDialogAndBackClosesIt() {
    SplashActivity splash = launch();
    splash.findViewById(R.id.privacy_link).performClick();
    // The latest shown dialog must be a WebViewDialog, otherwise the cast throws.
    WebViewDialog dialog = (WebViewDialog) ShadowDialog.getLatestDialog();
    assertTrue(dialog.isShowing());
    assertEquals("http://localhost:8080/h5/common/agreement/index.html?tenantId=1000&code=privacyAgreement",
        dialog.webContainer.currentUrl);

    // The open dialog takes the back press first: it closes and the activity keeps running.
    splash.onBackPressed();
    assertFalse(dialog.isShowing());
    assertFalse(splash.isFinishing());

    splash.findViewById(R.id.user_agreement_link).performClick();
    assertTrue(((WebViewDialog) ShadowDialog.getLatestDialog()).webContainer.currentUrl.endsWith("code=userAgreement"));
  }

  @Test
  public void buttonTextStaysReadableWithoutConfiguredColours() {
    // Both colour keys are cleared before launch, so the agree button is built with whatever
    // defaults the activity falls back to.
    config().put("BTN_COLOR", null);
    config().put("BTN_TEXT_COLOR", null);
    TextView agree = launch().findViewById(R.id.agree_button);
    // The background must be a GradientDrawable; its default colour is compared with the current
    // text colour, and the two must differ.
    int background = ((GradientDrawable) agree.getBackground()).getColor().getDefaultColor();
    assertNotEquals(background, agree.getCurrentTextColor());
  }
}
