package com.normerio.raffaele.push.receiver;

import push.HonorPushChannel;

import com.hihonor.push.sdk.HonorMessageService;
import com.hihonor.push.sdk.HonorPushDataMsg;

/**
 * Passes each new token from the Honor push SDK to HonorPushChannel. Data messages are left to the
 * base HonorMessageService.
 */
public class HonorPushMessageService extends HonorMessageService {
    @Override
    public void onMessageReceived(HonorPushDataMsg honorPushDataMsg) {
        super.onMessageReceived(honorPushDataMsg);
    }

    @Override
    public void onNewToken(String token) {
        HonorPushChannel.deliverToken(token);
    }
}
