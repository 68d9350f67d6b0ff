/*
 * Opens the main activity and calls the shell's AJX modules through AjxScript, as the first page's
 * script would. Each test then checks the Android state the call leaves: window flags and
 * brightness, dialogs, toasts, clipboard, started intents, vibration, torch mode, stored tokens
 * and safe-area values. Web JS actions are sent through PageScript with a WebView and an
 * AppJsActionContext. Results handed to callbacks are collected in called, so each test compares
 * its whole sequence at once.
 */
package com.normerio.raffaele.ajx3.modules;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.autonavi.minimap.ajx3.AjxScript;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.normerio.raffaele.MainActivity;
import com.normerio.raffaele.R;
import com.normerio.raffaele.ajx3.AjxTestBase;
import com.normerio.raffaele.bundle.interfaces.BundleContextProvider;
import com.normerio.raffaele.common.ui.dialog.LoadingDialog;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ajxcontext.IAjxContext;
import app.info.AppInfo;
import app.jsbridge.actions.AppJsActionContext;
import app.safearea.api.SafeAreaProvider;
import service.ServiceLocator;
import storage.ConfigStore;
import testsupport.PageScript;

/**
 * The app shell's AJX modules, called as the first page's script calls them, and the JS actions
 * of the shell, sent as a web page sends them.
 */
public class ShellModulesTest extends AjxTestBase {
    private MainActivity main;
    private IAjxContext page;
    private final List<Object> called = new ArrayList<>();
    /**
     * Records each callback call: one argument as itself, several as a list, and none as an empty
     * list.
     */
    private final JsFunctionCallback callback = args -> called.add(args.length == 1 ? args[0] : Arrays.asList(args));

    /**
     * Sets main and page, which call and the module tests read, so it must run before any module
     * call.
     */
    private IAjxContext openMain() {
        main = startMain();
        page = AjxScript.context(ajxView(topPage()));
        return page;
    }

    private Object call(String module, String method, Object... args) {
        return AjxScript.call(page, module, method, args);
    }

    private static AppInfo config() {
        return ServiceLocator.get(BundleContextProvider.class).getAppContext().getConfig();
    }

    /**
     * Depth-first search of a view tree for a TextView with exactly the given text; it returns
     * null when none matches.
     */
    private static TextView text(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = text(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void theAppModuleGivesTheBuildAndConfigAndShowsProgressAndAlerts() throws Exception {
        openMain();
        assertEquals("1.0.0", AjxScript.field(page, "ajx.app", "version"));
        assertEquals("release", AjxScript.field(page, "ajx.app", "buildType"));
        // The diu put into the app config is what getDiu returns.
        config().put("diu", "d-7");
        assertEquals("d-7", call("ajx.app", "getDiu"));
        assertEquals("raffaele", new JSONObject((String) call("ajx.app", "getCommonParam")).getString("APP_SCHEME"));
        assertEquals("1.0.0", new JSONObject((String) call("ajx.app", "getMetaData")).getString("ajx_sdk_version"));
        call("ajx.app", "toast", "Saved", "long");
        idle();
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());

        // Clicking Cancel on the progress dialog calls the callback with no arguments, which
        // becomes the empty list first in called.
        call("ajx.app", "showProgress", "Loading", callback);
        LoadingDialog progress = (LoadingDialog) ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        assertNotNull(text(progress.getWindow().getDecorView(), "Loading"));
        text(progress.getWindow().getDecorView(), "Cancel").performClick();
        call("ajx.app", "dismissProgress");
        assertFalse(progress.isShowing());

        ViewGroup dialogs = main.getWindow().getDecorView().findViewById(android.R.id.content);
        // The alert with No and Yes is attached to the activity's content after idling, and
        // clicking button1 reports 1.
        call("ajx.app", "alert", "{\"title\":\"T\",\"message\":\"M\",\"buttons\":[\"No\",\"Yes\"]}", callback);
        idle();
        ((TextView) dialogs.findViewById(R.id.button1)).performClick();
        // Options that are not valid JSON report -2 right away, and no alert button stays on
        // screen.
        call("ajx.app", "alert", "[not an option", callback);
        assertEquals(Arrays.asList(Arrays.asList(), 1, -2), called);
        assertEquals(null, dialogs.findViewById(R.id.button1));
    }

    @Test
    public void theOsModuleReadsTheDeviceAndSetsTheWindow() {
        openMain();
        assertEquals("android", AjxScript.field(page, "ajx.os", "platform"));

        // Level 3 of scale 4 gives 75 percent; the later sticky broadcast with level 2 reaches the
        // callback as 50.
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 3)
                .putExtra(BatteryManager.EXTRA_SCALE, 4).putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING);
        main.sendStickyBroadcast(battery);
        assertEquals(75, call("ajx.os", "getBatteryLevel", callback));
        main.sendStickyBroadcast(battery.putExtra(BatteryManager.EXTRA_LEVEL, 2));
        idle();
        assertEquals(50, called.get(called.size() - 1));

        call("ajx.os", "setScreenOn", true);
        assertTrue((main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertEquals(true, call("ajx.os", "getScreenOn"));
        // A brightness of 30 sets the window's screenBrightness to 0.3 and reads back as 30. A
        // reset returns it to -1.
        call("ajx.os", "setWindowBrightness", 30);
        assertEquals(0.3f, main.getWindow().getAttributes().screenBrightness, 0.001f);
        assertEquals(30, call("ajx.os", "getWindowBrightness"));
        call("ajx.os", "resetWindowBrightness");
        assertEquals(-1f, main.getWindow().getAttributes().screenBrightness, 0f);
        assertEquals(0, call("ajx.os", "getOrientation"));

        // These vibrate options give the pattern 200, 400.
        call("ajx.os", "vibrate", "{\"type\":1,\"vibrateHF\":1,\"vibrateTimeOut\":2}");
        Vibrator vibrator = (Vibrator) main.getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(shadowOf(vibrator).isVibrating());
        assertArrayEquals(new long[]{200, 400}, shadowOf(vibrator).getPattern());
    }

    @Test
    public void clipboardAndPhoneModules() {
        openMain();
        // copy returns true; paste hands the clip's text to the callback.
        assertEquals(true, call("ajx.clipboard", "copy", "hello"));
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("hello", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        clipboard.setPrimaryClip(ClipData.newPlainText("", "pasted"));
        call("ajx.clipboard", "paste", callback);
        assertEquals(Arrays.asList("pasted"), called);

        // dial starts an ACTION_DIAL intent with a tel: URI and does not place the call.
        call("ajx.phone", "dial", "10086");
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());
    }

    @Test
    public void theAccountModuleKeepsTheSignedInTokenUntilLogout() {
        openMain();
        // Login stores the token both in the "namespace_account" config store and in the app
        // config. Logout leaves null in the store and "" in the config.
        call("account", "onLogin", "{\"token\":\"tk-9\"}");
        assertEquals("tk-9", ServiceLocator.get(ConfigStore.class).get("namespace_account").getString("token", null));
        assertEquals("tk-9", config().getValue("token"));

        call("account", "onLogout");
        assertEquals(null, ServiceLocator.get(ConfigStore.class).get("namespace_account").getString("token", null));
        assertEquals("", config().getValue("token"));
    }

    private static boolean lastModeAction(String action) {
        // Reads isDark from the most recent bundle recorded for that action.
        List<Bundle> sent = actions(action, null);
        return sent.get(sent.size() - 1).getBoolean("isDark");
    }

    @Test
    public void barModesFromTheImmersionModuleAndTheWebActionsReachTheWindowAndTheComponents() throws Exception {
        openMain();
        WindowInsetsControllerCompat bars = new WindowInsetsControllerCompat(main.getWindow(), main.getWindow().getDecorView());
        // The module call with false leaves light status bars off and reports isDark false. The
        // web action with isDark 1 turns light status bars on and reports true.
        call("immersion", "setStatusBarColorMode", false);
        call("immersion", "setNavigatorBarColorMode", true);
        assertFalse(bars.isAppearanceLightStatusBars());
        assertFalse(lastModeAction("onStatusBarModeChanged"));
        assertTrue(bars.isAppearanceLightNavigationBars());
        assertTrue(lastModeAction("onNavigatorBarModeChanged"));

        PageScript web = new PageScript(new WebView(main), new AppJsActionContext());
        JSONObject reply = web.send("{\"action\":\"setStatusBarTextColorAction\",\"isDark\":1}");
        assertTrue(reply.getBoolean("result"));
        assertTrue(bars.isAppearanceLightStatusBars());
        assertTrue(lastModeAction("onStatusBarModeChanged"));
        web.send("{\"action\":\"setNavigatorBarTextColorAction\",\"isDark\":0}");
        assertFalse(bars.isAppearanceLightNavigationBars());
        assertFalse(lastModeAction("onNavigatorBarModeChanged"));
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    public void theSafeAreaFollowsTheInsetsForModuleAndWebPage() throws Exception {
        openMain();
        call("ajx.safearea", "addChangedListener", callback);
        // The status bar is immersive (config), the navigation bar is not: only the top counts.
        WindowInsetsCompat insets = new WindowInsetsCompat.Builder()
                .setSystemWindowInsets(Insets.of(0, 72, 0, 144)).build();
        ViewCompat.dispatchApplyWindowInsets(main.getWindow().getDecorView(), insets);

        // The safe area itself stays in pixels.
        assertEquals(new Rect(0, 72, 0, 0), ServiceLocator.get(SafeAreaProvider.class).getSafeArea());
        assertEquals(Arrays.asList(Arrays.asList(24, 0, 0, 0)), called);
        assertEquals(24, AjxScript.field(page, "ajx.safearea", "top"));
        JSONObject area = new PageScript(new WebView(main), new AppJsActionContext()).send("{\"action\":\"getSafeArea\"}");
        assertEquals(24, area.getInt("top"));
        assertEquals(0, area.getInt("bottom"));
    }

    @Test
    public void deviceControlsFromWebActions() throws Exception {
        // The back camera with a flash must be registered before startMain, so the flashlight
        // action can find camera "0".
        Context app = RuntimeEnvironment.getApplication();
        CameraManager cameras = (CameraManager) app.getSystemService(Context.CAMERA_SERVICE);
        CameraCharacteristics back = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(back).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        shadowOf(back).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK);
        shadowOf(cameras).addCamera("0", back);
        main = startMain();
        PageScript web = new PageScript(new WebView(main), new AppJsActionContext());

        web.send("{\"action\":\"flashlightEvent\",\"type\":1}");
        assertTrue(shadowOf(cameras).getTorchMode("0"));
        web.send("{\"action\":\"flashlightEvent\",\"type\":0}");
        assertFalse(shadowOf(cameras).getTorchMode("0"));

        // Type 2 sets brightness 40 as 0.4, and type 1 reads it back as 40.
        web.send("{\"action\":\"screenBrightnessEvent\",\"type\":2,\"brightness\":40}");
        assertEquals(0.4f, main.getWindow().getAttributes().screenBrightness, 0.001f);
        assertEquals(40, web.send("{\"action\":\"screenBrightnessEvent\",\"type\":1}").getInt("brightness"));

        // A timeout of 3 gives the pattern 500, 400.
        web.send("{\"action\":\"vibrate\",\"type\":1,\"vibrateTimeOut\":3}");
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(shadowOf(vibrator).isVibrating());
        assertArrayEquals(new long[]{500, 400}, shadowOf(vibrator).getPattern());

        // Type 1 copies the content to the clipboard, and type 2 returns the clip's text as
        // content.
        web.send("{\"action\":\"copyPasteEvent\",\"type\":1,\"content\":\"abc\"}");
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("abc", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("abc", web.send("{\"action\":\"copyPasteEvent\",\"type\":2}").getString("content"));
    }
}
