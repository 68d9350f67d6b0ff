/*
 * Switches a window's system bars. Immersion edits the decor view's legacy system UI flags and the
 * bar color, while icon mode and visibility go through a WindowInsetsControllerCompat built for
 * that window. The methods keep no state: each reads the current window and flags and changes only
 * its own bits, so status and navigation calls can be mixed in any order.
 */
package statusbar;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.view.Window;

import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

/**
 * Status and navigation bar switches for a window. Immersion lays the content out under a
 * transparent bar; "dark" mode means dark icons and text on the bar.
 */
public final class StatusBarHelper {

    private static final int STATUS_LAYOUT =
        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
    private static final int NAVIGATION_LAYOUT =
        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;

    private StatusBarHelper() {
    }

    public static void immersiveStatusBar(Activity activity, boolean immersion) {
        Window window = activity.getWindow();
        if (immersion) {
            // The color is set only on entering; leaving immersion leaves the bar transparent.
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        // Entering sets FULLSCREEN and STABLE; leaving clears FULLSCREEN alone, so STABLE, which
        // navigation immersion also sets, stays.
        setLayoutFlags(window, View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN, STATUS_LAYOUT, immersion);
    }

    public static void immersiveNavigatorBar(Activity activity, boolean immersion) {
        Window window = activity.getWindow();
        if (immersion) {
            window.setNavigationBarColor(Color.TRANSPARENT);
        }
        setLayoutFlags(window, View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION, NAVIGATION_LAYOUT, immersion);
    }

    public static void setStatusBarMode(Activity activity, boolean dark) {
        // With the library's light-appearance flag, true asks for dark icons, which matches the
        // dark mode used here.
        controller(activity.getWindow()).setAppearanceLightStatusBars(dark);
    }

    public static void setStatusBarMode(Dialog dialog, boolean dark) {
        controller(dialog.getWindow()).setAppearanceLightStatusBars(dark);
    }

    public static void setNavigatorBarMode(Window window, boolean dark) {
        controller(window).setAppearanceLightNavigationBars(dark);
    }

    public static void hideStatusBar(Activity activity, boolean hide) {
        showOrHide(activity.getWindow(), WindowInsetsCompat.Type.statusBars(), hide);
    }

    public static void hideNavigatorBar(Activity activity, boolean hide) {
        showOrHide(activity.getWindow(), WindowInsetsCompat.Type.navigationBars(), hide);
    }

    private static void showOrHide(Window window, int types, boolean hide) {
        if (hide) {
            controller(window).hide(types);
        } else {
            controller(window).show(types);
        }
    }

    private static WindowInsetsControllerCompat controller(Window window) {
        // A new controller on each call, wrapping the window and its decor view; nothing is
        // cached.
        return new WindowInsetsControllerCompat(window, window.getDecorView());
    }

    /** Sets all of {@code on} when entering; leaves only {@code off} cleared when leaving. */
    private static void setLayoutFlags(Window window, int off, int on, boolean immersion) {
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        // For example, starting from flags 0, entering status immersion gives FULLSCREEN|STABLE,
        // and leaving it then gives STABLE alone.
        decor.setSystemUiVisibility(immersion ? flags | on : flags & ~off);
    }
}
