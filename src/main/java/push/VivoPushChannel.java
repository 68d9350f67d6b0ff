/*
 * Initializes the Vivo push client, turns push on, and passes the resulting state to
 * onTurnOnResult, which delivers the registration id as the token or reports a tagged error.
 */
package push;

import device.DeviceInfo;
import app.inject.AppComponent;
import com.normerio.raffaele.parser.JsonParser;
import com.vivo.push.PushClient;
import com.vivo.push.util.VivoPushException;

import java.util.HashMap;
import java.util.Map;

/**
 * vivo push
 */

public class VivoPushChannel implements PushChannel {

    public static void onTurnOnResult(AppComponent component, PushCallback callback, int state) {
        // State 0 means success; any other state becomes error tag 7 with the state under code.
        if (state == 0) {
            //获取regid
            String regId = PushClient.getInstance(component.getApplication()).getRegId();
            // The id is read back from the client, not passed in with the state.
            callback.onToken(regId);
        } else {
            Map<String, String> map = new HashMap<>(10);
            map.put("brand",DeviceInfo.getBrand());
            map.put("manufacturer",DeviceInfo.getManufacturer());
            map.put("model", DeviceInfo.getModel());
            map.put("version_release",DeviceInfo.getVersionRelease());
            map.put("version_init",""+DeviceInfo.getVersionInt());
            map.put("message",""+DeviceInfo.getVersionInt());
            map.put("code",""+state);
            callback.onError(7, JsonParser.toJson(map));
        }
    }

    @Override
    public void register(AppComponent component, PushCallback callback) {
        try {
            PushClient.getInstance(component.getApplication()).initialize();
        } catch (VivoPushException e) {}
        // turnOnPush runs even when initialize threw, since that exception is caught and
        // discarded.
        PushClient.getInstance(component.getApplication()).turnOnPush(state->{
            onTurnOnResult(component, callback, state);
        });
    }
}
