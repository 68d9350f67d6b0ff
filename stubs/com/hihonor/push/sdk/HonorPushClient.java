// Stand-in for the Honor push SDK. The Honor push service is not on this device, so each call
// fails on the main thread, as it does on such a phone.
package com.hihonor.push.sdk;

import android.os.Handler;
import android.os.Looper;

public class HonorPushClient {
    public static final int ERROR_SERVICE_MISSING = 1;
    private static final HonorPushClient INSTANCE = new HonorPushClient();

    public static HonorPushClient getInstance() {
        return INSTANCE;
    }

    public void turnOnNotificationCenter(HonorPushCallback<Void> callback) {
        fail(callback);
    }

    public void getPushToken(HonorPushCallback<String> callback) {
        fail(callback);
    }

    private static void fail(HonorPushCallback<?> callback) {
        new Handler(Looper.getMainLooper()).post(() ->
                callback.onFailure(ERROR_SERVICE_MISSING, "push service is not available"));
    }
}
