/*
 * Both overrides only call the OpenClientPushMessageReceiver base methods, so clicks and
 * registration ids are handled exactly as the base receiver handles them.
 */
package com.normerio.raffaele.push.receiver;

import android.content.Context;

import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

public class VIVOPushMessageReceiver extends OpenClientPushMessageReceiver {
    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage ups) {
        super.onNotificationMessageClicked(context, ups);
    }

    @Override
    public void onReceiveRegId(Context context, String regId) {
        super.onReceiveRegId(context, regId);
    }
}
