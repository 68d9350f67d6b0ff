// Stand-in for the OPPO (HeyTap) push SDK. The push service is not on this device, so the device
// does not support push and a registration fails on the main thread, as on such a phone.
package com.heytap.msp.push;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.heytap.msp.push.callback.ICallBackResultService;

public class HeytapPushManager {
    public static final int CODE_SERVICE_MISSING = 1;

    public static void init(Context context, boolean debug) {
    }

    public static boolean isSupportPush(Context context) {
        return false;
    }

    public static void register(Context context, String appKey, String appSecret, ICallBackResultService callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onRegister(CODE_SERVICE_MISSING, null));
    }

    public static void requestNotificationPermission() {
    }
}
