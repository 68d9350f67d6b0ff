/*
 * Static debug logging controlled by the mutable enabled flag: stack traces go to standard error
 * and debug messages go to Log.d under the tag "DebugLog".
 */
package app.util;

import android.util.Log;

public abstract class DebugLog {

    public static boolean enabled = false;

    public static void logMessage(String tag, String message) {
    }

    public static void logThrowable(Throwable throwable) {
        if (enabled) {
            throwable.printStackTrace();
        }
    }

    public static void logDebug(String message) {
        if (enabled) {
            Log.d("DebugLog", message);
        }
    }

    public static void logDebug(Throwable throwable) {
        logThrowable(throwable);
    }
}
