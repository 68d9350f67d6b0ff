/*
 * Tests push registration for each phone maker without the app's base setup. phone() fakes the
 * Build fields and clears the cached make, so PushChannelFactory picks the matching channel. Token
 * fetches run only after the privacy agreement is dispatched. They answer with an empty token when
 * the maker's service fails and with the kept token once the Xiaomi receiver or the Huawei message
 * service has delivered one.
 */
package com.normerio.raffaele.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.normerio.raffaele.TestApplication;
import com.normerio.raffaele.bundle.interfaces.BundleDispatcher;
import com.normerio.raffaele.push.receiver.HUAWEIHmsMessageService;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;

import java.util.Collections;

import device.detect.BuildInfo;
import device.detect.RomUtils;
import push.HonorPushChannel;
import push.HuaweiPushChannel;
import push.MeizuPushChannel;
import push.OppoPushChannel;
import push.PushChannelFactory;
import push.UnsupportedPushChannel;
import push.VivoPushChannel;
import push.XiaomiPushChannel;
import push2.PushService;
import service.ServiceLocator;
import testsupport.Waits;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class PushRegistrationTest {

  /** A phone of that maker, whose make the app has not read yet. */
  static void phone(String brand, String manufacturer) {
    // ShadowBuild changes the Build values that the app reads.
    ShadowBuild.setBrand(brand);
    ShadowBuild.setManufacturer(manufacturer);
    // Clears the cached brand, manufacturer and ROM type so the next detection reads the new Build
    // values, not those of a phone set earlier.
    BuildInfo.brand = "";
    BuildInfo.manufacturer = "";
    RomUtils.romType = 0;
  }

  private static String[] fetchToken() {
    String[] got = {null};
    // The callback may run later, so the token is written into a one-slot array that the caller
    // checks after idling or waiting.
    ServiceLocator.get(PushService.class).fetchPushToken(token -> got[0] = token);
    return got;
  }

  private static void idle() {
    // Runs pending main-thread tasks, since this class has no base helper.
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test
  public void theFactoryPicksTheChannelOfThePhonesMaker() {
    Application app = RuntimeEnvironment.getApplication();
    // Each phone pairs brand and manufacturer with the channel at the same index: an HONOR brand
    // with a HUAWEI manufacturer gets the Huawei channel, OnePlus gets the Oppo channel, and
    // Google gets the unsupported one.
    String[][] phones = {{"Xiaomi", "Xiaomi"}, {"HONOR", "HONOR"}, {"HONOR", "HUAWEI"}, {"HUAWEI", "HUAWEI"},
        {"Meizu", "Meizu"}, {"OnePlus", "OnePlus"}, {"vivo", "vivo"}, {"google", "Google"}};
    Class<?>[] channels = {XiaomiPushChannel.class, HonorPushChannel.class, HuaweiPushChannel.class,
        HuaweiPushChannel.class, MeizuPushChannel.class, OppoPushChannel.class, VivoPushChannel.class,
        UnsupportedPushChannel.class};
    for (int i = 0; i < phones.length; i++) {
      phone(phones[i][0], phones[i][1]);
      // The assertion message names the pair that failed.
      assertEquals(phones[i][0] + "/" + phones[i][1], channels[i], PushChannelFactory.create(app).getClass());
    }
  }

  @Test
  public void aXiaomiPhoneAnswersThroughItsReceiverAndTheTokenItHandsOnIsKept() {
    phone("Xiaomi", "Xiaomi");
    // Agreed first so the token requests below can run.
    ServiceLocator.get(BundleDispatcher.class).dispatchAgreePrivacy();
    String[] first = fetchToken();
    assertNull("the request waits for the push service's answer", first[0]);
    idle();
    assertEquals("no push service: the register command failed", "", first[0]);

    // A register command carrying the token "mi-token", sent as the Xiaomi SDK's receive-message
    // broadcast to the app's own package.
    Intent registered = new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE)
        .setPackage(RuntimeEnvironment.getApplication().getPackageName())
        .putExtra(PushMessageReceiver.EXTRA_COMMAND,
            new MiPushCommandMessage("register", 0L, null, Collections.singletonList("mi-token")));
    RuntimeEnvironment.getApplication().sendBroadcast(registered);
    idle();
    // A later fetch returns the token the receiver kept, with no new register command.
    assertEquals("mi-token", fetchToken()[0]);
  }

  @Test
  public void aHuaweiTokenArrivesThroughTheMessageServiceAfterTheFailedFetch() {
    phone("HUAWEI", "HUAWEI");
    ServiceLocator.get(BundleDispatcher.class).dispatchAgreePrivacy();
    String[] first = fetchToken();
    // the token fetch runs on the background scheduler and answers on the main thread
    Waits.until(() -> first[0] != null);
    assertEquals("no HMS Core: turning push on failed", "", first[0]);

    // Delivering a new token through the HMS message service keeps it, so the next fetch returns
    // it.
    Robolectric.buildService(HUAWEIHmsMessageService.class).create().get().onNewToken("hw-token");
    assertEquals("hw-token", fetchToken()[0]);
  }
}
