/*
 * Initializes the Heytap push SDK and, only on devices it reports as supported, registers with the
 * key and secret from the config and requests notification permission.
 */
package push;

import app.inject.AppComponent;
import app.push.PushRegisterCallback;
import com.heytap.msp.push.HeytapPushManager;

/**
 * oppo push
 */

public class OppoPushChannel implements PushChannel {

    @Override
    public void register(AppComponent component, PushCallback callback) {
        HeytapPushManager.init(component.getApplication(), false);
        // On unsupported devices the callback is never called.
        if(HeytapPushManager.isSupportPush(component.getApplication())) {
            HeytapPushManager.register(component.getApplication(),
                    component.getConfig().getString("OPPO_PUSH_APP_KEY"),
                    component.getConfig().getString("OPPO_PUSH_APP_SECRET"),
                    new PushRegisterCallback(callback));
            HeytapPushManager.requestNotificationPermission();
        }
    }
}
