/*
 * Builds the main activity and checks its theme, its layer host and the system bar setup, then
 * launches the splash screen to compare its bars. The layer host is the first child of the content
 * view and is the same object the activity context hands out as its action component. Bar colors
 * and icon appearance follow the config read at creation.
 */
package com.normerio.raffaele.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.WindowInsetsControllerCompat;

import com.normerio.raffaele.MainActivity;
import com.normerio.raffaele.R;
import com.normerio.raffaele.SplashActivity;
import com.normerio.raffaele.TestApplication;
import com.normerio.raffaele.bundle.component.manager.layer.MainLayerManager;
import com.normerio.raffaele.bundle.interfaces.BundleContextProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.host.ViewHost;
import service.ServiceLocator;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class MainScreenTest {

  @Test
  public void mainIsThemedWithItsPageAndDialogLayers() {
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    assertEquals(R.style.AppTheme_Main, main.getThemeResId());
    ViewGroup content = main.findViewById(android.R.id.content);
    MainLayerManager host = (MainLayerManager) content.getChildAt(0);

    ViewHost stored = ServiceLocator.get(BundleContextProvider.class).getActivityContext().getActionComponent();
    assertSame(host, stored);
    // Layer 1000 is child 0 and 2000 is child 1; as the later child, 2000 draws above.
    assertSame(host.getChildAt(0), host.getLayer(1000));
    assertSame(host.getChildAt(1), host.getLayer(2000));
    assertEquals(Color.WHITE, ((ColorDrawable) host.getLayer(1000).getBackground()).getColor());
  }

  @Test
  public void barsFollowTheConfigOnMainAndAreImmersiveDarkOnSplash() {
    // Set before the activity is built so the bar setup reads it.
    SplashPrivacyTest.config().put("STATUS_BAR_MODE", "LIGHT");
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    View mainDecor = main.getWindow().getDecorView();
    // IS_IMMERSION_STATUS_BAR=true, IS_IMMERSION_NAVIGATOR_BAR=false, NAVIGATOR_BAR_MODE=DARK
    assertEquals(Color.TRANSPARENT, main.getWindow().getStatusBarColor());
    // Layout fullscreen lets content draw under the status bar; hide-navigation is not set, so
    // content stays out of the navigation bar area.
    assertTrue((mainDecor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) != 0);
    assertEquals(0, mainDecor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
    WindowInsetsControllerCompat mainBars = new WindowInsetsControllerCompat(main.getWindow(), mainDecor);
    // Mode LIGHT yields a non-light appearance, so status icons are drawn light; the DARK
    // navigation mode yields a light appearance with dark icons.
    assertEquals(false, mainBars.isAppearanceLightStatusBars());
    assertEquals(true, mainBars.isAppearanceLightNavigationBars());

    SplashActivity splash = SplashPrivacyTest.launch();
    View splashDecor = splash.getWindow().getDecorView();
    assertTrue((splashDecor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) != 0);
    // Splash is immersive too, but with a light status bar appearance, meaning dark icons.
    assertEquals(true, new WindowInsetsControllerCompat(splash.getWindow(), splashDecor).isAppearanceLightStatusBars());
  }
}
