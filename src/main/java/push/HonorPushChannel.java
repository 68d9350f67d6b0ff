/*
 * Registers with the Honor push SDK and forwards outcomes to a PushCallback. register stores the
 * callback in the static field, which deliverToken reads so tokens arriving outside register reach
 * the same receiver, then asks the SDK to turn on the notification center and to fetch a token.
 * Failures become device-info JSON sent with numeric tags.
 */
package push;

import app.inject.AppComponent;
import com.normerio.raffaele.parser.JsonParser;
import com.hihonor.push.sdk.HonorPushCallback;
import com.hihonor.push.sdk.HonorPushClient;

import device.DeviceInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 荣耀 push
 */

public class HonorPushChannel implements PushChannel {

    /**
     * Static, so the last register call on any instance wins; null until register runs.
     */
    public static PushCallback callback;

    public static void deliverToken(String token) {
        PushCallback callback = HonorPushChannel.callback;
        // Copies the field to a local so the null check and the call use the same reference;
        // before register, tokens are dropped.
        if (callback ==null){return;}
        callback.onToken(token);
    }

    @Override
    public void register(AppComponent component, PushCallback callback) {
        this.callback = callback;
        HonorPushClient.getInstance()
                .turnOnNotificationCenter(new HonorPushCallback<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {

                    }

                    @Override
                    public void onFailure(int errorCode, String errorString) {
                        // A notification-center failure is sent as a report with tag 4, not an
                        // error; success does nothing.
                        Map<String, String> map = new HashMap<>(9);
                        map.put("brand",DeviceInfo.getBrand());
                        map.put("manufacturer",DeviceInfo.getManufacturer());
                        map.put("model", DeviceInfo.getModel());
                        map.put("version_release",DeviceInfo.getVersionRelease());
                        map.put("version_init",""+DeviceInfo.getVersionInt());
                        map.put("code",""+errorCode);
                        map.put("message",errorString);
                        callback.onReport(4, JsonParser.toJson(map));
                    }
                });

        HonorPushClient.getInstance().getPushToken(new HonorPushCallback<String>() {

            @Override
            public void onSuccess(String token) {
                // Uses the register argument rather than the static field.
                callback.onToken(token);
            }

            @Override
            public void onFailure(int errorCode, String errorString) {
                Map<String, String> map = new HashMap<>(10);
                map.put("brand",DeviceInfo.getBrand());
                map.put("manufacturer",DeviceInfo.getManufacturer());
                map.put("model", DeviceInfo.getModel());
                map.put("version_release",DeviceInfo.getVersionRelease());
                map.put("version_init",""+DeviceInfo.getVersionInt());
                map.put("code",""+errorCode);
                map.put("message",errorString);
                // A token failure is an error with tag 3.
                callback.onError(3, JsonParser.toJson(map));
            }
        });
    }
}
