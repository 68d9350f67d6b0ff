package pushintent;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import notification.NotificationHelper;

/**
 * Reads what a tapped notification asks to open: the action path of a local notification, or the
 * data URI with which a phone maker's push service opens the activity.
 */
public abstract class PushIntentParser {
    public static String extractPayload(Context context, Intent intent) {
        String actionPath = intent.getStringExtra(NotificationHelper.EXTRA_ACTION_PATH);
        if (actionPath != null) {
            return actionPath;
        }
        Uri data = intent.getData();
        return data == null ? null : data.toString();
    }
}
