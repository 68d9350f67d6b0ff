package app.ajx.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import app.ajx.host.AjxEngineHost;

/**
 * Keeps the detected display mode per device; the stored value is thrown away whenever the
 * brand/model fingerprint changes.
 */
public abstract class ScreenModeStore {

    private static final String KEY_MODE = "sharped_screen_dpt";
    private static final String KEY_FINGERPRINT = "sharped_screen_fp";
    /**
     * Changing any part of this string, the trailing part included, makes every install detect its
     * mode again on the next load.
     */
    public static final String fingerprint = Build.BRAND + ":" + Build.MODEL + "_2";
    public static volatile DisplayMode cachedMode;

    public static SharedPreferences getPreferences(Context ctx) {
        return AjxEngineHost.getInstance().getSharedPreferences(ctx, ctx.getPackageName());
    }

    // Drops the stored mode when the saved device fingerprint differs from the current one.
    public static void checkScreenFingerprint(Context ctx) {
        SharedPreferences prefs = getPreferences(ctx);
        String localFp = prefs.getString(KEY_FINGERPRINT, null);
        String currentFp = fingerprint;
        if (TextUtils.equals(localFp, currentFp)) {
            return;
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(KEY_FINGERPRINT);
        editor.remove(KEY_MODE);
        editor.putString(KEY_FINGERPRINT, currentFp);
        editor.apply();
        // Clearing the cache makes the next getMode call reload.
        cachedMode = null;
    }

    public static DisplayMode loadMode(Context ctx) {
        checkScreenFingerprint(ctx);
        SharedPreferences prefs = getPreferences(ctx);
        // Detection runs once per fingerprint and its result is stored. If it throws
        // IllegalStateException, NORMAL is used but not stored, so detection runs again on the
        // next load.
        if (!prefs.contains(KEY_MODE)) {
            try {
                cachedMode = DisplayModeDetector.detectMode(ctx);
                prefs.edit().putInt(KEY_MODE, cachedMode.getValue()).apply();
            } catch (IllegalStateException e) {
                cachedMode = DisplayMode.NORMAL;
            }
        } else {
            DisplayMode mode = DisplayMode.fromValue(prefs.getInt(KEY_MODE, 0));
            // A stored value that fromValue does not recognise falls back to NORMAL.
            cachedMode = mode != null ? mode : DisplayMode.NORMAL;
        }
        return cachedMode;
    }

    public static DisplayMode getMode(Context ctx) {
        if (cachedMode == null) {
            // Double-checked on the volatile field so concurrent first callers load only once.
            synchronized (ScreenModeStore.class) {
                if (cachedMode == null) {
                    cachedMode = loadMode(ctx);
                }
            }
        }
        return cachedMode;
    }
}
