/*
 * Runs engine tasks on the Android main thread: post waits duration milliseconds on the main
 * looper, then hands the task handle to nativePost.
 */
package app.image;

import android.os.Handler;
import android.os.Looper;

import com.autonavi.jni.ajx3.platform.ackor.IUIThread;

public class MainUiThread extends IUIThread {
    public final static Handler mainHandler  = new Handler(Looper.getMainLooper());
    private void postToNative(long p) {
        nativePost(p);
    }

    /**
     * 在主线程中执行某项任务
     */
    @Override
    public void post(long p, long duration) {
        mainHandler.postDelayed(() -> postToNative(p),duration);
    }

}
