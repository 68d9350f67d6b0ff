// Stand-in for the Meizu push SDK. The Meizu push service is not on this device, so register
// answers the app's receiver the way such a phone does: a failed register status with no push id.
package com.meizu.cloud.pushsdk;

import android.content.Context;
import android.content.Intent;

import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;

public class PushManager {
    public static final String CODE_SERVICE_MISSING = "1";

    public static void register(Context context, String appId, String appKey) {
        Intent intent = new Intent(MzPushMessageReceiver.ACTION_REGISTER_FEEDBACK);
        intent.setPackage(context.getPackageName());
        intent.putExtra(MzPushMessageReceiver.EXTRA_REGISTER_STATUS,
                new RegisterStatus(CODE_SERVICE_MISSING, "push service unavailable", ""));
        context.sendBroadcast(intent);
    }
}
