/*
 * Registers with the Meizu push SDK using the app id and key from the config, storing the callback
 * statically first so deliverRegisterStatus can later pass the status's push id to it as the
 * token.
 */
package push;

import app.inject.AppComponent;
import com.meizu.cloud.pushsdk.PushManager;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;

/**
 * 魅友 push
 */

public class MeizuPushChannel implements PushChannel {

    public static PushCallback callback;

    public static void deliverRegisterStatus(RegisterStatus status) {
        PushCallback callback = MeizuPushChannel.callback;
        // Drops the status if register has not run or the status is null.
        if (callback ==null||status ==null){return;}
        String token = status.getPushId();
        callback.onToken(token);
    }

    @Override
    public void register(AppComponent component, PushCallback callback) {
        this.callback = callback;
        PushManager.register(component.getApplication(),
                component.getConfig().getString("MEIZU_PUSH_APP_ID"),
                component.getConfig().getString("MEIZU_PUSH_APP_KEY"));
    }
}
