/*
 * Holds the resource id of the push notification channel's name.
 */
package pushres;

import com.normerio.raffaele.R;

public abstract class PushStrings {
    public static int channel_name = R.string.push_channel_name;
}
