/*
 * Tracks the screen insets that content should avoid and tells listeners when they change. attach
 * seeds the value from the window's current insets. It then recomputes on every insets dispatch
 * and on every system UI visibility change, which only requests a new dispatch. computeSafeArea
 * builds a fresh Rect in three steps: status-bar top, navigation sides and bottom, then
 * display-cutout values for any side still zero. Only a result that differs is copied into the
 * shared safeArea Rect and broadcast to listeners while holding their lock.
 */
package app.safearea;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

import androidx.core.view.DisplayCutoutCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import app.safearea.api.SafeAreaListener;

public class SafeAreaManager {

    /**
     * add, remove and dispatch all synchronize on this list itself.
     */
    public final List<SafeAreaListener> listeners = new ArrayList<>();

    /**
     * getSafeArea returns this object itself, so callers see later updates through the same
     * reference.
     */
    public final Rect safeArea = new Rect();

    public Rect getSafeArea() {
        return safeArea;
    }

    public void attach(Activity activity) {
        Window window = activity.getWindow();
        View decorView = window.getDecorView();
        View contentRoot = window.getDecorView().getRootView();
        WindowInsetsCompat currentInsets = ViewCompat.getRootWindowInsets(contentRoot);
        if (currentInsets != null) {
            updateSafeArea(decorView, window, currentInsets);
        }
        ViewCompat.setOnApplyWindowInsetsListener(contentRoot, (view, insets) -> onApplyInsets(decorView, window, view, insets));
        decorView.setOnSystemUiVisibilityChangeListener(visibility -> onSystemUiVisibility(contentRoot, visibility));
        // Forces an insets pass so the listener installed above runs even when no insets were
        // available yet.
        contentRoot.requestApplyInsets();
    }

    private WindowInsetsCompat onApplyInsets(View decorView, Window window, View rootView, WindowInsetsCompat insets) {
        updateSafeArea(decorView, window, insets);
        // Passes on insets with the system window part consumed, so views below the root do not
        // apply them again.
        return insets.consumeSystemWindowInsets();
    }

    /**
     * The visibility value is ignored; a fresh insets pass recomputes everything from the current
     * flags.
     */
    public static void onSystemUiVisibility(View view, int visibility) {
        view.requestApplyInsets();
    }

    /**
     * Dispatches only on a real change, so repeated identical insets passes notify listeners once.
     */
    public final void updateSafeArea(View decorView, Window window, WindowInsetsCompat insets) {
        Rect newSafeArea = computeSafeArea(insets, decorView.getSystemUiVisibility(), window.getAttributes().flags);
        if (!newSafeArea.equals(safeArea)) {
            dispatchChange(newSafeArea);
        }
    }

    public final Rect computeSafeArea(WindowInsetsCompat insets, int systemUiVisibility, int windowFlags) {
        Rect safeArea = new Rect();
        applyStatusBarInsets(safeArea, insets, systemUiVisibility, windowFlags);
        applyStableInsets(safeArea, insets, systemUiVisibility, windowFlags);
        applyInsetsFallback(safeArea, insets.getDisplayCutout());
        return safeArea;
    }

    /**
     * The top inset is kept only when content is laid out under the status bar and that bar is not
     * hidden. Otherwise the top stays 0.
     */
    public final void applyStatusBarInsets(Rect safeArea, WindowInsetsCompat insets, int systemUiVisibility, int windowFlags) {
        boolean layoutFullscreen = (systemUiVisibility & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) != 0
                || (windowFlags & WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN) != 0;
        boolean translucentStatus = (windowFlags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0;
        if (layoutFullscreen || translucentStatus) {
            boolean statusHidden = (windowFlags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0
                    || (systemUiVisibility & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0;
            if (!statusHidden) {
                safeArea.top = insets.getSystemWindowInsetTop();
            }
        }
    }

    /**
     * The left, right and bottom insets are taken only when layout extends under the navigation
     * bar and that bar is not hidden.
     */
    public final void applyStableInsets(Rect safeArea, WindowInsetsCompat insets, int systemUiVisibility, int windowFlags) {
        boolean layoutHideNavigation = (systemUiVisibility & View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION) != 0
                || (windowFlags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION) != 0;
        if (layoutHideNavigation && (systemUiVisibility & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0) {
            safeArea.left = insets.getSystemWindowInsetLeft();
            safeArea.bottom = insets.getSystemWindowInsetBottom();
            safeArea.right = insets.getSystemWindowInsetRight();
        }
    }

    /**
     * Cutout values fill in only the sides still 0. Example: when the status bar is hidden, the
     * top is 0, so a cutout top of 80 makes the top 80.
     */
    public final void applyInsetsFallback(Rect safeArea, DisplayCutoutCompat fallback) {
        if (fallback == null) return;
        if (safeArea.left == 0 && fallback.getSafeInsetLeft() != 0) safeArea.left = fallback.getSafeInsetLeft();
        if (safeArea.right == 0 && fallback.getSafeInsetRight() != 0) safeArea.right = fallback.getSafeInsetRight();
        if (safeArea.top == 0 && fallback.getSafeInsetTop() > 0) safeArea.top = fallback.getSafeInsetTop();
        if (safeArea.bottom == 0 && fallback.getSafeInsetBottom() != 0) safeArea.bottom = fallback.getSafeInsetBottom();
    }

    public final void dispatchChange(Rect newSafeArea) {
        // The field is updated before the callbacks run, so getSafeArea called from inside a
        // listener already returns the new value.
        safeArea.set(newSafeArea.left, newSafeArea.top, newSafeArea.right, newSafeArea.bottom);
        synchronized (listeners) {
            for (SafeAreaListener listener : listeners) {
                listener.onSafeAreaChanged(newSafeArea.left, newSafeArea.top, newSafeArea.right, newSafeArea.bottom);
            }
        }
    }

    public void addListener(SafeAreaListener safeAreaListener) {
        // Null is ignored. Adding the same listener twice makes it get notified twice, and remove
        // drops one occurrence.
        if (safeAreaListener == null) return;
        synchronized (listeners) {
            listeners.add(safeAreaListener);
        }
    }

    public void removeListener(SafeAreaListener safeAreaListener) {
        if (safeAreaListener == null) return;
        synchronized (listeners) {
            listeners.remove(safeAreaListener);
        }
    }
}
