package compat;

import android.app.NotificationChannel;

/**
 * Makes a notification channel (Android O and later).
 */
public abstract class ChannelFactory {
    public static NotificationChannel create(String id, CharSequence name, int importance) {
        return new NotificationChannel(id, name, importance);
    }
}
