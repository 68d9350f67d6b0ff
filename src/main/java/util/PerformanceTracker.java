package util;

import android.util.Log;

/**
 * Marks of work whose cost is worth knowing (a page's whole DOM built at once), for the log.
 */
public abstract class PerformanceTracker {

    public static void track(String key, String message) {
        Log.i(key, message);
    }
}
