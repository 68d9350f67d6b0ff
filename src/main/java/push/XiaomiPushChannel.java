/*
 * Registers with the Xiaomi push SDK and turns its command results into PushCallback calls.
 * register stores the callback, app id and app key in static fields before calling registerPush,
 * and handleCommandMessage reads them when the SDK's command result arrives.
 */
package push;

import app.inject.AppComponent;
import device.DeviceInfo;
import com.normerio.raffaele.parser.JsonParser;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 小米 push Channel
 */

public class XiaomiPushChannel implements PushChannel {

    public static String appId;
    public static String appKey;
    public static PushCallback callback;

    @Override
    public void register(AppComponent component, PushCallback callback) {
        this.callback = callback;
        appId = component.getConfig().getString("XIAOMI_PUSH_APP_ID");
        appKey = component.getConfig().getString("XIAOMI_PUSH_APP_KEY");
        MiPushClient.registerPush(component.getApplication(), appId, appKey);
    }

    public static void handleCommandMessage(MiPushCommandMessage command) {
        PushCallback callback = XiaomiPushChannel.callback;
        // Commands arriving before register are dropped.
        if (callback ==null){return;}
        // Result code 0 means success; the first command argument is the token, or null when there
        // are none, and null is still delivered.
        if (command.getResultCode()==0L) {
            String token = null;
            List<String> args = command.getCommandArguments();
            if (args!=null&&args.size() > 0) {
                token= args.get(0);
            }
            callback.onToken(token);
        } else{
            // Any nonzero code becomes report tag 8 with the stored app id and key, the code and
            // the reason.
            Map<String, String> map = new HashMap<>(9);
            map.put("brand",DeviceInfo.getBrand());
            map.put("manufacturer",DeviceInfo.getManufacturer());
            map.put("model", DeviceInfo.getModel());
            map.put("version_release",DeviceInfo.getVersionRelease());
            map.put("version_init",""+DeviceInfo.getVersionInt());
            map.put("appId",appId);
            map.put("appKey",appKey);
            map.put("code",""+command.getResultCode());
            map.put("msg",command.getReason());
            callback.onReport(8, JsonParser.toJson(map));
        }
    }
}
