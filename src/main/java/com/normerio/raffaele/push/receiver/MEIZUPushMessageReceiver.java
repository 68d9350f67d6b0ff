/*
 * Receives callbacks from the Meizu push SDK. Only the register status reaches the app, through
 * MeizuPushChannel.deliverRegisterStatus. Builder updates, notification arrival, notify-message
 * arrival and notification deletion are passed on to the base MzPushMessageReceiver.
 * onNotificationClicked and the other callbacks have empty bodies and do not call the base class.
 */
package com.normerio.raffaele.push.receiver;

import android.content.Context;
import android.content.Intent;

import push.MeizuPushChannel;

import com.meizu.cloud.pushsdk.MzPushMessageReceiver;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;

public class MEIZUPushMessageReceiver extends MzPushMessageReceiver {
    @Override
    public void onUpdateNotificationBuilder(PushNotificationBuilder pushNotificationBuilder) {
        // Calling super leaves the notification builder as the base receiver sets it up.
        super.onUpdateNotificationBuilder(pushNotificationBuilder);
    }

    @Override
    public void onMessage(Context context, String s) {

    }

    @Override
    public void onMessage(Context context, String s, String s1) {
    }

    @Override
    public void onMessage(Context context, Intent intent) {
        intent.getExtras().toString();
    }

    @Override
    public void onUnRegister(Context context, boolean b) {

    }

    @Override
    public void onPushStatus(Context context, PushSwitchStatus pushSwitchStatus) {

    }

    @Override
    public void onRegister(Context context, String s) {

    }

    @Override
    public void onSubAliasStatus(Context context, SubAliasStatus subAliasStatus) {

    }

    @Override
    public void onSubTagsStatus(Context context, SubTagsStatus subTagsStatus) {

    }

    @Override
    public void onRegisterStatus(Context context, RegisterStatus registerStatus) {
        // Every register status is forwarded as it arrives, with no check on its content here.
        MeizuPushChannel.deliverRegisterStatus(registerStatus);
    }

    @Override
    public void onUnRegisterStatus(Context context, UnRegisterStatus unRegisterStatus) {

    }

    @Override
    public void onNotificationArrived(Context context, MzPushMessage mzPushMessage) {
        // These three notification callbacks only call super, so they behave as if they were not
        // overridden.
        super.onNotificationArrived(context, mzPushMessage);
    }

    @Override
    public void onNotifyMessageArrived(Context context, String s) {
        super.onNotifyMessageArrived(context, s);
    }

    @Override
    public void onNotificationDeleted(Context context, MzPushMessage mzPushMessage) {
        super.onNotificationDeleted(context, mzPushMessage);
    }

    @Override
    public void onNotificationClicked(Context context, MzPushMessage mzPushMessage) {

    }
}
