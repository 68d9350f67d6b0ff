package app.ajx.util;

import android.content.Context;
import android.widget.Toast;

/**
 * The application context the AJX host keeps once the engine is set up, and a toast on it.
 */
public abstract class AppContextHolder {
    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    /** Does nothing before init. */
    public static void showToast(String text, int duration) {
        if (context != null) {
            Toast.makeText(context, text, duration).show();
        }
    }
}
