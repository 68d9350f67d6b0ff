/*
 * Drives the "keepAlive" script module through a ScriptPage and checks what it does to the system.
 * startKeepAlive binds KeepAliveService, which shows a foreground notification on its own channel,
 * and stopKeepAlive stops the service. The whitelist calls report whether the check was already
 * done, read the battery-optimization state, and send one system request per call, each answered
 * through its own callback.
 */
package com.normerio.raffaele.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.PowerManager;
import android.provider.Settings;

import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.normerio.raffaele.MainActivity;
import com.normerio.raffaele.keepalive.KeepAliveService;
import com.normerio.raffaele.pages.PagesTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;

import testsupport.ScriptPage;

/** Keep-alive and the battery whitelist, as the page script drives the "keepAlive" module. */
public class KeepAliveTest extends PagesTestBase {

  private final Application app = RuntimeEnvironment.getApplication();

  private final ScriptPage page = new ScriptPage("keep");

  /**
   * Calls a keepAlive module method the way a page script would and returns its result.
   */
  private Object call(String method, Object... args) {
    return page.call("keepAlive", method, args);
  }

  @Test
  public void keepAlivePutsTheServiceInTheForegroundUntilStopped() {
    // the system creates the bound service and hands its binder over
    ServiceController<KeepAliveService> service = Robolectric.buildService(KeepAliveService.class).create();
    // Robolectric then hands this binder to any bindService call for that component.
    shadowOf(app).setComponentNameAndServiceForBindService(
        new ComponentName(app, KeepAliveService.class), service.get().onBind(new Intent()));

    call("startKeepAlive");
    idle();
    Notification shown = shadowOf(service.get()).getLastForegroundNotification();
    assertNotNull(shown);
    // The notification text and the "keep" channel come from the service's own setup.
    assertEquals("Running in the background", shown.extras.getString(Notification.EXTRA_TEXT));
    assertNotNull("its channel exists", app.getSystemService(NotificationManager.class).getNotificationChannel("keep"));
    assertEquals("a tap brings the main activity back", MainActivity.class.getName(),
        shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());

    call("stopKeepAlive");
    // Stopping goes through stopService, which the shadow records for the service component.
    assertEquals(KeepAliveService.class.getName(),
        shadowOf(app).getNextStoppedService().getComponent().getClassName());
  }

  @Test
  public void theWhitelistIsCheckedOnceAndAskedForWithItsAnswer() {
    // The first call reports that no check was made yet; the second reports that one was.
    assertEquals(false, call("hasCheckWhiteList"));
    assertEquals(true, call("hasCheckWhiteList"));

    // Read from PowerManager, so the answer changes once the shadow marks the package as ignoring
    // optimizations.
    assertEquals(false, call("isAppInWhiteList"));
    shadowOf(app.getSystemService(PowerManager.class)).setIgnoringBatteryOptimizations(app.getPackageName(), true);
    assertEquals(true, call("isAppInWhiteList"));

    Boolean[] joined = {null, null};
    // Each call starts its own settings request, and its callback is kept for that request's
    // answer.
    call("requestJoinWhiteList", (JsFunctionCallback) args -> joined[0] = (Boolean) args[0]);
    call("requestJoinWhiteList", (JsFunctionCallback) args -> joined[1] = (Boolean) args[0]);
    ShadowActivity main = shadowOf(activity);
    // The first entry read is the second request, whose code is one higher than the first's, as
    // checked below.
    ShadowActivity.IntentForResult later = main.getNextStartedActivityForResult();
    ShadowActivity.IntentForResult earlier = main.getNextStartedActivityForResult();
    assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, earlier.intent.getAction());
    // The request names the app's own package as a package: data URI.
    assertEquals("package:" + app.getPackageName(), earlier.intent.getDataString());
    assertEquals(earlier.requestCode + 1, later.requestCode);

    // Answered out of order on purpose: each callback gets the result for its own request code, so
    // joined[0] is true (OK) and joined[1] false (cancelled).
    activity.onActivityResult(later.requestCode, Activity.RESULT_CANCELED, null);
    activity.onActivityResult(earlier.requestCode, Activity.RESULT_OK, null);
    assertTrue(joined[0]);
    assertFalse(joined[1]);
  }
}
