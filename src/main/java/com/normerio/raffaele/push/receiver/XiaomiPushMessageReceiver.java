/*
 * Receives callbacks from the Xiaomi push SDK. Only a register result reaches the app, through
 * XiaomiPushChannel. Pass-through and notification-arrival messages have empty bodies, and command
 * results go to the base receiver.
 */
package com.normerio.raffaele.push.receiver;

import android.content.Context;
import android.text.TextUtils;

import push.XiaomiPushChannel;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

public class XiaomiPushMessageReceiver extends PushMessageReceiver {
    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        TextUtils.isEmpty(message.getExtra().get("ext"));
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        // Comparing the constant with equals also handles a null command, which simply fails the
        // test.
        if ("register".equals(command)) {
            XiaomiPushChannel.handleCommandMessage(message);
        }
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        super.onCommandResult(context, message);
    }
}
