/*
 * Walks the app's whole start path in one test, because each step depends on what the previous one
 * left behind. Agreeing on the splash screen stores the privacy flag, and MainActivity then shows
 * its first page behind a covering layer. A second launcher start skips the prompt, and a view
 * link goes through DeepLinkActivity to a new MainActivity. open resolves each intent the way the
 * platform would, and next pops the intents that activities started.
 */
package com.normerio.raffaele.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.autonavi.minimap.ajx3.AjxScript;
import com.autonavi.minimap.ajx3.widget.AjxView;
import com.normerio.raffaele.DeepLinkActivity;
import com.normerio.raffaele.MainActivity;
import com.normerio.raffaele.R;
import com.normerio.raffaele.SplashActivity;
import com.normerio.raffaele.TestApplication;
import com.normerio.raffaele.ajx3.page.Ajx3Page;
import com.normerio.raffaele.bundle.component.manager.layer.MainLayerManager;
import com.normerio.raffaele.pages.fragmentcontainer.page.utils.AMapPageUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The app as the phone's launcher starts it, then as a link opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class StartFromLauncherTest {

  /** The activity that the package manager resolves the intent to, built with it. */
  private static ActivityController<? extends Activity> open(Intent intent) throws Exception {
    // The intent must resolve to an activity in this app; resolveActivity returns null when
    // nothing matches, and the next line would then throw.
    ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
    Class<? extends Activity> type = Class.forName(target.activityInfo.name).asSubclass(Activity.class);
    // The activity is only built, not created, so each caller chooses how far to drive the
    // lifecycle.
    return Robolectric.buildActivity(type, intent);
  }

  private static String topUrl() {
    // Works only once a page context exists, its page is an Ajx3Page and its content view is an
    // AjxView; the script context's name is the page path.
    return AjxScript.context((AjxView) ((Ajx3Page) AMapPageUtil.getPageContext()).getContentView()).getName();
  }

  private static Intent next() {
    // Each call removes one started intent from the application's queue, so each call must follow
    // the start it belongs to.
    return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
  }

  @Test
  public void theLauncherStartsThroughThePrivacyPromptToTheFirstPageAndALinkThroughDeepLink() throws Exception {
    Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        .setPackage(RuntimeEnvironment.getApplication().getPackageName());
    Activity splash = open(launcher).setup().get();
    assertTrue(splash instanceof SplashActivity);
    assertTrue(((TextView) splash.findViewById(R.id.content_text)).getText().toString()
        .startsWith("User Agreement and Privacy Policy"));
    splash.findViewById(R.id.agree_button).performClick();
    assertTrue(splash.isFinishing());
    assertTrue(SplashPrivacyTest.splashStore().getBoolean("is_agree_user_privacy", false));

    // MainActivity: the splash layer covers it until the first page (FIRST_PAGE) renders
    ActivityController<? extends Activity> main = open(next()).create();
    assertTrue(main.get() instanceof MainActivity);
    // The root under android.R.id.content is a MainLayerManager; while only create() has run,
    // layer 2000 holds the one covering view and no page context exists yet.
    ViewGroup dialogs = ((MainLayerManager) ((ViewGroup) main.get().findViewById(android.R.id.content)).getChildAt(0)).getLayer(2000);
    assertEquals(1, dialogs.getChildCount());
    assertNull(AMapPageUtil.getPageContext());
    main.start().resume().visible();
    // Idling the main looper lets the posted first-page load finish, after which the covering
    // layer is emptied.
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals("path://index.page.js", SplashPrivacyTest.config().getString("FIRST_PAGE"));
    assertEquals("path://index.page.js", topUrl());
    assertEquals(0, dialogs.getChildCount());
    main.pause().stop().destroy();

    // a second start, privacy agreed: straight on to MainActivity
    Activity again = open(launcher).setup().get();
    // The flag stored by the earlier agree click persists within the same test, so this launch
    // inflates no privacy layout and forwards at once.
    assertNull(again.findViewById(R.id.content_text));
    assertTrue(again.isFinishing());
    assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());

    // a link: DeepLinkActivity hands it to MainActivity, whose router opens its page
    Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("raffaele://ajx?path=path://detail.page.js"))
        .addCategory(Intent.CATEGORY_BROWSABLE);
    // The BROWSABLE view intent with the raffaele scheme resolves to DeepLinkActivity, which
    // finishes after starting MainActivity.
    Activity deepLink = open(link).setup().get();
    assertTrue(deepLink instanceof DeepLinkActivity);
    assertTrue(deepLink.isFinishing());
    // A fresh MainActivity is built from the forwarded intent; after idling, its router has put
    // the link's path page on top.
    open(next()).setup();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals("path://detail.page.js", topUrl());
  }
}
