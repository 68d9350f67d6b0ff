/*
 * Runs Runnables on the Android main thread through one shared Handler bound to the main Looper.
 * Each of the three methods ignores a null task.
 */
package com.normerio.raffaele.pages.utils;

import android.os.Handler;
import android.os.Looper;

public class UiExecutor {
    /**
     * Created once at class load with the main Looper, so tasks run on the UI thread whichever
     * thread posts them.
     */
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private UiExecutor() {
    }

    public static void post(Runnable task) {
        if (task != null) {
            HANDLER.post(task);
        }
    }

    /**
     * delay is in milliseconds. Calling removeCallbacks with the same Runnable instance cancels
     * the task while it is still pending.
     */
    public static void postDelayed(Runnable task, long delay) {
        if (task != null) {
            HANDLER.postDelayed(task, delay);
        }
    }

    public static void removeCallbacks(Runnable task) {
        if (task != null) {
            HANDLER.removeCallbacks(task);
        }
    }
}
