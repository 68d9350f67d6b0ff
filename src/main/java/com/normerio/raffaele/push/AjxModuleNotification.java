/*
 * Lets script code under the name "ajx.notification" fetch the push token, cancel one or all
 * notifications, and send a local notification. send reads a JSON argument and, if it names an
 * image path, first loads a bitmap through the ImageLoader service. It then reaches
 * NotificationHelper.show through postNotification or sendNotification. The APP_SCHEME value from
 * the app config is passed along with each notification.
 */
package com.normerio.raffaele.push;

import notification.NotificationHelper;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.autonavi.minimap.ajx3.modules.AbstractModule;
import com.autonavi.minimap.ajx3.modules.AjxMethod;
import com.autonavi.minimap.ajx3.modules.AjxModule;
import com.normerio.raffaele.bundle.interfaces.BundleContextProvider;

import image.loader.ImageLoadCallback;
import image.loader.ImageLoader;

import service.ServiceLocator;

import ajxcontext.IAjxContext;

import org.json.JSONException;
import org.json.JSONObject;

import push2.PushService;

/**
 * 系统模块：通知
 */
@AjxModule("ajx.notification")
public class AjxModuleNotification extends AbstractModule {

    public static void postNotification(Context context, String notificationId, String title, String message, String path, Bitmap bitmap) {
        sendNotification(context, notificationId, title, message, path, bitmap);
    }

    /**
     * Looks up BundleContextProvider on every call to read APP_SCHEME from the app config. The
     * title, message, path and bitmap are passed unchanged to NotificationHelper.show.
     */
    private static void sendNotification(Context context, String notificationId, String title, String message, String path, Bitmap bitmap) {
        BundleContextProvider provider = ServiceLocator.get(BundleContextProvider.class);
        String schema = provider.getAppContext().getConfig().getString("APP_SCHEME");

        NotificationHelper.show(context, notificationId, 10000, title, message, path, bitmap, schema);
    }

    public AjxModuleNotification(IAjxContext nativeContext) {
        super(nativeContext);
    }

    @AjxMethod("fetchPushToken")
    public void fetchPushToken(final JsFunctionCallback callback) {
        // A null callback returns before PushService is looked up, so no token is requested.
        if (callback == null) {
            return;
        }
        PushService push = ServiceLocator.get(PushService.class);
        // Each result PushService delivers is passed to the script callback.
        push.fetchPushToken(o -> callback.callback(o));
    }

    @AjxMethod("cancel")
    public void cancel(String notificationId) {
        NotificationHelper.cancel(this.getNativeContext(), notificationId);
    }

    @AjxMethod("cancelAll")
    public void cancelAll() {
        NotificationHelper.cancelAll(this.getNativeContext());
    }

    @AjxMethod("send")
    public void send(String muteArg) {
        try {
            // optString returns an empty string for any missing key, so an absent imgPath takes
            // the branch that sends without an image.
            JSONObject argJson = new JSONObject(muteArg);
            final String title = argJson.optString("title");
            final String message = argJson.optString("message");
            final String path = argJson.optString("imgPath");
            // actionURI is what becomes the path argument of the notification. imgPath is only
            // used to load the bitmap.
            final String actionPath = argJson.optString("actionURI");
            final String notificationId = argJson.optString("notificationId");
            if (!TextUtils.isEmpty(path)) {
                ImageLoader loader = ServiceLocator.get(ImageLoader.class);
                loader.loadBitmap(path, new ImageLoadCallback() {
                    @Override
                    public void onFailure() {
                        // If the image load fails, the notification is still posted with its text
                        // and no bitmap.
                        postNotification(getNativeContext(), notificationId, title, message, actionPath, null);
                    }

                    @Override
                    public void onSuccess(Object data) {
                        Bitmap bitmap = (Bitmap) data;
                        postNotification(getNativeContext(), notificationId, title, message, actionPath, bitmap);
                    }
                });
            } else {
                // With no image path there is nothing to wait for, so the notification is sent at
                // once with a null bitmap.
                sendNotification(getNativeContext(), notificationId, title, message, actionPath, null);
            }
        } catch (JSONException ex) {

        }

    }
}
