// Stand-in for the vivo push SDK. The vivo push service is not on this device, so the client
// answers as on such a phone: initialize fails, turning push on fails on the main thread, and
// there is no registration id.
package com.vivo.push;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.vivo.push.util.VivoPushException;

public class PushClient {
    public static final int STATE_SERVICE_MISSING = 1;
    private static final PushClient INSTANCE = new PushClient();

    public static PushClient getInstance(Context context) {
        return INSTANCE;
    }

    public void initialize() throws VivoPushException {
        throw new VivoPushException("push service is not available");
    }

    public void turnOnPush(IPushActionListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onStateChanged(STATE_SERVICE_MISSING));
    }

    public String getRegId() {
        return null;
    }
}
