/*
 * Holds the string resource id of the keep-alive notification text.
 */
package keepaliveres;

import com.normerio.raffaele.R;

public abstract class KeepAliveRes {
    public static int notificationText = R.string.keepalive_notification_text;
}
