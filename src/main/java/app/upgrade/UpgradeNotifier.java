/*
 * Shows the upgrade download as one notification with id 20000 whose content switches between
 * progress, ready and failed. A single Notification.Builder, with auto-cancel and the app icon, is
 * reused by every call, so settings from an earlier state persist unless they are overwritten.
 * Each show method does nothing when PermissionHelper reports notifications are not enabled.
 */
package app.upgrade;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import compat.ChannelBootstrap;
import compat.ChannelFactory;

import service.ServiceLocator;

import permission2.PermissionHelper;

public class UpgradeNotifier {
    public final NotificationManager notificationManager;
    public final Notification.Builder builder;
    public final Context context;

    public UpgradeNotifier(Context context) {
        this.context = context;
        this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder = new Notification.Builder(context)
                .setAutoCancel(true)
                .setSmallIcon(context.getApplicationInfo().icon);
        // From API 26 a notification must name a channel, so a high-importance update channel is
        // created and bound to the builder; creating a channel that already exists is allowed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ChannelBootstrap.init();
            NotificationChannel channel = ChannelFactory.create("update_channel_20000", "App更新", NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(channel);
            builder.setChannelId("update_channel_20000");
        }
        this.builder = builder;
    }

    public void showReadyNotification(Intent intent) {
        if(!ServiceLocator.get(PermissionHelper.class).isOpenNotification()){
            return;
        }
        // Zero progress bounds remove any bar left on the shared builder by showProgress. Tapping
        // opens the given intent; a PendingIntent must state its mutability from API 31, hence
        // FLAG_IMMUTABLE.
        builder.setContentTitle(context.getString(NotifyStrings.titleReady))
                .setContentText(context.getString(NotifyStrings.textReady))
                .setProgress(0, 0, false)
                .setContentIntent(PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        // The fixed id 20000 makes each call replace the previous upgrade notification, and cancel
        // removes it.
        notificationManager.notify(20000, builder.build());
    }

    public void showFailedNotification(Intent intent) {
        if(!ServiceLocator.get(PermissionHelper.class).isOpenNotification()){
            return;
        }
        builder.setContentTitle(context.getString(NotifyStrings.titleFailed))
                .setContentText(context.getString(NotifyStrings.textFailed));
        builder.setProgress(0, 0, false);
        builder.setContentIntent(PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        notificationManager.notify(20000, builder.build());
    }

    public void showProgress(int progress) {
        if(!ServiceLocator.get(PermissionHelper.class).isOpenNotification()){
            return;
        }
        // No content intent is set here, so the one from an earlier ready or failed call stays on
        // the shared builder. textProgress is formatted with the integer percentage, and the bar
        // runs from 0 to 100.
        builder.setContentTitle(context.getString(NotifyStrings.titleProgress))
                .setContentText(String.format(context.getString(NotifyStrings.textProgress), progress));
        builder.setProgress(100, progress, false);
        notificationManager.notify(20000, builder.build());
    }

    public void cancel() {
        notificationManager.cancel(20000);
    }
}
