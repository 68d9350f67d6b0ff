/*
 * Reads and writes the default-channel flag in private "push" preferences. The preferences are
 * fetched through ServiceLocator on every call, so they need the app context to be available.
 * Reads default to false.
 */
package pushcore;

import android.content.Context;
import android.content.SharedPreferences;

import com.normerio.raffaele.bundle.interfaces.BundleContextProvider;

import service.ServiceLocator;

/**
 * The push set-up flags that outlive a launch, in the app's "push" preferences.
 */
public class PushPreferences {
    private static final String KEY_DEFAULT_CHANNEL_CREATED = "default_channel_created";
    private static final PushPreferences INSTANCE = new PushPreferences();

    public static PushPreferences getInstance() {
        return INSTANCE;
    }

    private SharedPreferences preferences() {
        return ServiceLocator.get(BundleContextProvider.class).getAppContext().getApplication()
                .getSharedPreferences("push", Context.MODE_PRIVATE);
    }

    public boolean isDefaultChannelCreated() {
        return preferences().getBoolean(KEY_DEFAULT_CHANNEL_CREATED, false);
    }

    public void setDefaultChannelCreated(boolean created) {
        // apply writes to disk in the background; a read right after it already sees the new
        // value.
        preferences().edit().putBoolean(KEY_DEFAULT_CHANNEL_CREATED, created).apply();
    }
}
