package util;

import android.os.Build;

/**
 * What the running Android version offers.
 */
public final class VersionUtils {
    private VersionUtils() {
    }

    /** View property animations (View.animate()) came with API 12. */
    public static boolean supportsAnimation() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1;
    }
}
