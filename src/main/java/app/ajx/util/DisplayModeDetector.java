package app.ajx.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

/**
 * Tells whether the screen has a display cutout, from the insets of a shown window.
 */
public abstract class DisplayModeDetector {

    /** @throws IllegalStateException when no shown window of the context can tell yet */
    public static DisplayMode detectMode(Context context) {
        if (!(context instanceof Activity) || ((Activity) context).getWindow() == null) {
            throw new IllegalStateException("no window to detect the display mode");
        }
        View decor = ((Activity) context).getWindow().getDecorView();
        WindowInsetsCompat insets = ViewCompat.getRootWindowInsets(decor);
        if (insets == null) {
            throw new IllegalStateException("the window is not shown yet");
        }
        return insets.getDisplayCutout() != null ? DisplayMode.CUTOUT : DisplayMode.NORMAL;
    }
}
