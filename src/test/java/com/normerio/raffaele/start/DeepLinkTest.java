/*
 * Checks that a browsable link with the app's scheme resolves to the deep link activity, which
 * finishes at once and forwards the link, and that before privacy is agreed the forward goes to
 * the splash screen.
 */
package com.normerio.raffaele.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.normerio.raffaele.DeepLinkActivity;
import com.normerio.raffaele.SplashActivity;
import com.normerio.raffaele.TestApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class DeepLinkTest {

  private static final Uri LINK = Uri.parse("raffaele://ajx?path=detail.page.js");

  /**
   * Resolves the link as a browser would, creates the handler with that intent, and returns the
   * intent it started, whose data must still be the link.
   */
  private static Intent route() {
    Intent view = new Intent(Intent.ACTION_VIEW, LINK).addCategory(Intent.CATEGORY_BROWSABLE);
    ResolveInfo handler = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0);
    assertEquals(DeepLinkActivity.class.getName(), handler.activityInfo.name);

    DeepLinkActivity activity = Robolectric.buildActivity(DeepLinkActivity.class, view).create().get();
    assertTrue(activity.isFinishing());
    Intent next = shadowOf(activity).getNextStartedActivity();
    assertEquals(LINK, next.getData());
    return next;
  }

  @Test
  public void aLinkBeforeThePrivacyAgreementGoesToSplash() {
    // The flag is set before route(), since the handler is created there.
    SplashPrivacyTest.config().put("isAgreePrivacy", false);
    assertEquals(SplashActivity.class.getName(), route().getComponent().getClassName());
  }
}
