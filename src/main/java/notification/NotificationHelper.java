/*
 * show makes sure the channel exists, gives a scheme-less action path the app's scheme, wraps it
 * in an intent for PushMessageActivity and posts the notification under its tag and id. cancel
 * removes the shown ones with a tag, and cancelAll removes all of the app's.
 */
package notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;

import com.normerio.raffaele.push.PushMessageActivity;

import app.notification.NotificationChannelHelper;
import pushres.PushStrings;

/**
 * Local notifications that the page scripts send. Each is keyed by its notification id (the tag)
 * and the given int id; a tap opens PushMessageActivity with the action path.
 */
public abstract class NotificationHelper {

    /**
     * Used both to create the channel and to build the notification, so the two always match.
     */
    public static final String CHANNEL_ID = "push";
    /**
     * The intent extra key holding the action path.
     */
    public static final String EXTRA_ACTION_PATH = "actionPath";

    /**
     * An action path without a scheme is taken as a path of the app's own scheme.
     */
    public static void show(Context context, String notificationId, int id, String title, String message,
                            String actionPath, Bitmap largeIcon, String scheme) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android O on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            new NotificationChannelHelper().createChannel(context, CHANNEL_ID,
                    context.getString(PushStrings.channel_name), NotificationManager.IMPORTANCE_DEFAULT);
        }
        String action = actionPath;
        if (!TextUtils.isEmpty(action) && TextUtils.isEmpty(Uri.parse(action).getScheme())
                && !TextUtils.isEmpty(scheme)) {
            action = scheme + "://" + action;
        }
        Intent intent = new Intent(context, PushMessageActivity.class);
        intent.putExtra(EXTRA_ACTION_PATH, action);
        // With FLAG_UPDATE_CURRENT, posting again with the same tag and id replaces the extras of
        // the earlier pending intent.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // One pending intent per notification, so that each keeps its own action.
        PendingIntent contentIntent = PendingIntent.getActivity(context, (notificationId + "#" + id).hashCode(),
                intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // Auto cancel removes the notification when it is tapped.
        Notification notification = new NotificationBuilder(context, CHANNEL_ID)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setLargeIcon(largeIcon)
                .setContentTitle(title)
                .setContentText(message)
                .setWhen(System.currentTimeMillis())
                .setContentIntent(contentIntent)
                .setAutoCancel(true)
                .build();
        // A notification already shown with the same tag and id is replaced.
        manager.notify(notificationId, id, notification);
    }

    public static void cancel(Context context, String notificationId) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Matches on the tag only, so every id under this notification id goes; TextUtils.equals
        // makes a null id match untagged ones.
        for (StatusBarNotification shown : manager.getActiveNotifications()) {
            if (TextUtils.equals(shown.getTag(), notificationId)) {
                manager.cancel(shown.getTag(), shown.getId());
            }
        }
    }

    public static void cancelAll(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Removes every notification the app shows, not only those of this channel.
        manager.cancelAll();
    }
}
