/*
 * A bound service that puts itself in the foreground with an ongoing notification.
 * KeepAliveController binds it, obtains this instance through LocalBinder and calls
 * showForegroundNotification with its config. Tapping the notification opens the named activity,
 * and onDestroy leaves the foreground state.
 */
package com.normerio.raffaele.keepalive;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;

import app.notification.NotificationChannelHelper;
import notification.NotificationBuilder;

public class KeepAliveService extends Service {

    public class LocalBinder extends Binder {
        public KeepAliveService getService() {
            return KeepAliveService.this;
        }
    }

    /**
     * Returned by every onBind call, giving in-process clients direct access to this instance.
     */
    public final LocalBinder mBinder = new LocalBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // START_STICKY asks the system to recreate the service if it is killed while started.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passing true also removes the notification.
        this.stopForeground(true);
    }

    public void showForegroundNotification(String n, String c, int i, String t, String x) {
        try {
            String className = n;
            String channelId = c;
            int smallIcon = i;
            String title = t;
            String text = x;
            Intent notifyIntent = new Intent();
            notifyIntent.setComponent(new ComponentName(this, className));
            // SINGLE_TOP with CLEAR_TOP brings an existing instance of the activity forward and
            // clears activities above it, instead of stacking a new copy.
            notifyIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);

            PendingIntent pendingIntent = PendingIntent.getActivity(
                    this,
                    0,
                    notifyIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            // Notification channels exist only from Android O, so earlier versions skip this step.
            // The channel is named after the title and uses low importance.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                new NotificationChannelHelper().createChannel(this, channelId, title, NotificationManager.IMPORTANCE_LOW);
            }
            // Set the info for the views that show in the notification panel.
            Notification notification;

            Bundle bundle = new Bundle();
            // The configured resource becomes the large icon, while the small icon is the
            // application's own icon.
            notification = new NotificationBuilder(this, channelId)
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), smallIcon))
                    .setSmallIcon(getApplicationInfo().icon)
                    .setTicker(title)
                    .setWhen(System.currentTimeMillis())
                    .setContentTitle(title)
                    .setContentText(text)
                    .setContentIntent(pendingIntent)
                    .setExtras(bundle)
                    .setAutoCancel(false)
                    .setOngoing(true)
                    .build();
            // The ongoing flag is also set directly on the built notification, so it cannot be
            // swiped away.
            notification.flags |= Notification.FLAG_ONGOING_EVENT;
            // 10000 is the notification id. Any failure above is swallowed, and the service then
            // does not enter the foreground.
            startForeground(10000, notification);
        } catch (Throwable ignored) {

        }


    }

}
