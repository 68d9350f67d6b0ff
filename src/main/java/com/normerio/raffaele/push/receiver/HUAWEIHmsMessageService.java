/*
 * Receives callbacks from the HMS push service. New tokens and token errors go to
 * HuaweiPushChannel. The message, delivery, sent and send-error callbacks do nothing here.
 */
package com.normerio.raffaele.push.receiver;

import push.HuaweiPushChannel;

import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.RemoteMessage;

public class HUAWEIHmsMessageService extends HmsMessageService {
    @Override
    public void onNewToken(String pushtoken) {
        HuaweiPushChannel.deliverToken(pushtoken);
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
    }

    @Override
    public void onMessageDelivered(String s, Exception e) {
    }

    @Override
    public void onMessageSent(String s) {

    }

    @Override
    public void onSendError(String s, Exception e) {

    }

    @Override
    public void onTokenError(Exception e) {
        HuaweiPushChannel.reportError(e);
    }
}
