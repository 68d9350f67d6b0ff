/*
 * Writes the host's info and error lines to the Android log under the tag Ajx.
 */
package app.ajx.util;

import android.util.Log;

/**
 * The AJX host's log lines.
 */
public abstract class Logger {
    private static final String TAG = "Ajx";

    public static void log(String message) {
        Log.i(TAG, message);
    }

    public static void error(String message) {
        Log.e(TAG, message);
    }
}
