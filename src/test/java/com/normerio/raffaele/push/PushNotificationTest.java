/*
 * Tests local notifications in the running app. A notification built by NotificationHelper carries
 * a tap intent for PushMessageActivity, which finishes itself, starts the main activity and opens
 * the linked page. The "ajx.notification" script module sends notifications from JSON, skips input
 * that is not JSON, cancels one or all, and answers fetchPushToken only after the privacy
 * agreement.
 */
package com.normerio.raffaele.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.normerio.raffaele.MainActivity;
import com.normerio.raffaele.bundle.interfaces.BundleDispatcher;
import com.normerio.raffaele.pages.PagesTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import notification.NotificationHelper;
import service.ServiceLocator;
import testsupport.ScriptPage;

/** Local notifications, sent as a page script sends them, and their taps, in the running app. */
public class PushNotificationTest extends PagesTestBase {

  private final Application app = RuntimeEnvironment.getApplication();

  /**
   * Shadow of the system notification manager, read fresh on each call.
   */
  private ShadowNotificationManager notifications() {
    return shadowOf(app.getSystemService(NotificationManager.class));
  }


  @Test
  public void tappingALocalNotificationOpensItsPageInTheMainView() {
    // Posted under tag "n1" and id 10000, which is the pair getNotification looks it up by.
    NotificationHelper.show(app, "n1", 10000, "Hello", "World", "ajx?path=push.page.js", null, "raffaele");
    Notification shown = notifications().getNotification("n1", 10000);
    assertEquals("World", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

    Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
    // Building the activity from the tap intent runs its handling as a real tap would.
    PushMessageActivity push = Robolectric.buildActivity(PushMessageActivity.class, tap).create().get();
    idle();
    // Once it finishes, the main activity starts and the linked page sits on top as a PageA with
    // url push.page.js.
    assertTrue(push.isFinishing());
    assertEquals(MainActivity.class.getName(),
        shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    assertEquals(PageA.class, top().getClass());
    assertEquals("push.page.js", ((PageA) top()).getArguments().getString("url"));
  }

  @Test
  public void theScriptSendsAndCancelsNotificationsAndAsksForTheToken() {
    ScriptPage page = new ScriptPage("push");
    page.call("ajx.notification", "send",
        "{\"title\":\"T1\",\"message\":\"M1\",\"actionURI\":\"raffaele://ajx?path=a.js\",\"notificationId\":\"a\"}");
    page.call("ajx.notification", "send", "{\"title\":\"T2\",\"message\":\"M2\",\"notificationId\":\"b\"}");
    // A message that is not JSON posts nothing, so two notifications remain.
    page.call("ajx.notification", "send", "not json");
    assertEquals(2, notifications().size());
    // Script notifications share id 10000 and differ by their notificationId tag.
    assertEquals("T1", notifications().getNotification("a", 10000).extras.getString(Notification.EXTRA_TITLE));

    page.call("ajx.notification", "cancel", "a");
    assertNull(notifications().getNotification("a", 10000));
    assertEquals(1, notifications().size());
    page.call("ajx.notification", "cancelAll");
    assertEquals(0, notifications().size());

    // A Google phone, for which the channel factory picks the unsupported channel.
    PushRegistrationTest.phone("google", "Google");
    String[] token = {null};
    page.call("ajx.notification", "fetchPushToken", (JsFunctionCallback) args -> token[0] = (String) args[0]);
    // Before the privacy agreement the callback has not run at all, so the slot is still null.
    assertNull("no registration before the privacy agreement", token[0]);
    ServiceLocator.get(BundleDispatcher.class).dispatchAgreePrivacy();
    // The agreement lets the waiting request finish, and it answers with an empty token.
    assertEquals("a phone without a maker's push: no token", "", token[0]);
  }
}
