package app.ajx.util;

import android.content.res.Resources;

/**
 * Sizes between screen pixels and the units pages use: the standard unit of the AJX pages is the
 * density-independent pixel (dp).
 */
public abstract class DimenUtil {

    private static float density() {
        return Resources.getSystem().getDisplayMetrics().density;
    }

    public static float pxToDp(int px) {
        return px / density();
    }

    public static float pxToUnit(int px) {
        return px / density();
    }

    public static float convertPixels(int px) {
        return px / density();
    }

    public static float dp2px(float dp) {
        return dp * density();
    }

    /** dp to pixels, or fallback when the display has no density yet. */
    public static float dipToPixel(float dp, float fallback) {
        float density = density();
        return density > 0 ? dp * density : fallback;
    }

    public static float standardUnitToPixel(float unit) {
        return unit * density();
    }

    /** Standard units to whole pixels, rounded. */
    public static int toPixel(float unit) {
        return Math.round(unit * density());
    }

    public static int toPixelSize(float unit) {
        return Math.round(unit * density());
    }
}
