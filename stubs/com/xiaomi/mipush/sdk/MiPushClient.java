// Stand-in for the Xiaomi push SDK (MiPush client). The push service that would register the app
// is not on this device, so registerPush answers the app's receiver the way such a phone does:
// the "register" command comes back failed, with no token.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;

import java.util.Collections;

public class MiPushClient {
    public static final String COMMAND_REGISTER = "register";

    public static void registerPush(Context context, String appId, String appKey) {
        MiPushCommandMessage answer = new MiPushCommandMessage(COMMAND_REGISTER, 1L,
                "push service unavailable", Collections.<String>emptyList());
        Intent intent = new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE);
        intent.setPackage(context.getPackageName());
        intent.putExtra(PushMessageReceiver.EXTRA_COMMAND, answer);
        context.sendBroadcast(intent);
    }
}
