package notification;

import android.content.Context;

import androidx.core.app.NotificationCompat;

/**
 * Builds a notification on the given channel (ignored below Android O).
 */
public class NotificationBuilder extends NotificationCompat.Builder {
    public NotificationBuilder(Context context, String channelId) {
        super(context, channelId);
    }
}
