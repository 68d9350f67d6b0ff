// Stand-in for the Meizu push SDK: the app's receiver base, which turns the SDK's broadcasts into
// the callbacks below.
package com.meizu.cloud.pushsdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;

public abstract class MzPushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_REGISTER_FEEDBACK = "com.meizu.flyme.push.intent.REGISTER.FEEDBACK";
    static final String EXTRA_REGISTER_STATUS = "register_status";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only the register feedback broadcast from this stub's PushManager.register reaches a
        // callback, and any other action is dropped, whereas the Meizu SDK's receiver turns its
        // message, notification and status broadcasts into the matching callbacks.
        if (ACTION_REGISTER_FEEDBACK.equals(intent.getAction())) {
            onRegisterStatus(context, (RegisterStatus) intent.getSerializableExtra(EXTRA_REGISTER_STATUS));
        }
    }

    public void onUpdateNotificationBuilder(PushNotificationBuilder builder) {
    }

    public void onMessage(Context context, String message) {
    }

    public void onMessage(Context context, String message, String platformExtra) {
    }

    public void onMessage(Context context, Intent intent) {
    }

    public void onUnRegister(Context context, boolean success) {
    }

    public void onPushStatus(Context context, PushSwitchStatus status) {
    }

    public void onRegister(Context context, String pushId) {
    }

    public void onSubAliasStatus(Context context, SubAliasStatus status) {
    }

    public void onSubTagsStatus(Context context, SubTagsStatus status) {
    }

    public void onRegisterStatus(Context context, RegisterStatus status) {
    }

    public void onUnRegisterStatus(Context context, UnRegisterStatus status) {
    }

    public void onNotificationArrived(Context context, MzPushMessage message) {
    }

    public void onNotifyMessageArrived(Context context, String message) {
    }

    public void onNotificationDeleted(Context context, MzPushMessage message) {
    }

    public void onNotificationClicked(Context context, MzPushMessage message) {
    }
}
