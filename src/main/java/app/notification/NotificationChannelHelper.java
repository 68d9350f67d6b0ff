/*
 * Creates notification channels. createChannel builds one through ChannelFactory after
 * ChannelBootstrap.init and registers it with the system NotificationManager. createDefaultChannel
 * does this once, on BackgroundExecutor, for a fixed default channel and records the outcome in
 * PushPreferences.
 */
package app.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import compat.ChannelBootstrap;
import compat.ChannelFactory;

import pushcore.BackgroundExecutor;
import pushcore.PushPreferences;

import pushres.PushStrings;

public class NotificationChannelHelper {

    /**
     * Returns false without creating anything when context is null or no NotificationManager is
     * available; otherwise it returns true once the channel is registered.
     */
    public final boolean createChannel(Context context, String id, String name, int importance) {
        if (context == null) return false;

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) return false;

        ChannelBootstrap.init();
        NotificationChannel channel = ChannelFactory.create(id, name, importance);
        manager.createNotificationChannel(channel);
        return true;
    }

    public void createDefaultChannel(final Context context) {
        // Notification channels exist only from Android O on, so older versions do no work.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return;

        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (!PushPreferences.getInstance().isDefaultChannelCreated()) {
                    String channelName = context.getString(PushStrings.channel_name);
                    if (TextUtils.isEmpty(channelName)) {
                        // Fallback used when the string resource resolves to null or empty.
                        channelName = "System Default Channel";
                    }

                    boolean created = createChannel(
                        context,
                        "Heytap PUSH",
                        channelName,
                        NotificationManager.IMPORTANCE_DEFAULT
                    );

                    // Stores the actual result, so a false return leaves the flag unset and a
                    // later call tries again.
                    PushPreferences.getInstance().setDefaultChannelCreated(created);
                }
            }
        });
    }
}
