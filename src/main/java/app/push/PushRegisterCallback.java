/*
 * Adapts the push SDK's result callbacks to a PushCallback, reacting only to registration: result
 * code 0 forwards the registration id as the token, and any other code reports error 9 with a JSON
 * description of the device and the code. The remaining callbacks do nothing.
 */
package app.push;

import push.PushCallback;

import com.normerio.raffaele.parser.JsonParser;
import com.heytap.msp.push.callback.ICallBackResultService;

import device.DeviceInfo;

import java.util.HashMap;
import java.util.Map;

public class PushRegisterCallback implements ICallBackResultService {

    public final PushCallback listener;

    public PushRegisterCallback(PushCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onGetPushStatus(int i, int i1) {
    }

    @Override
    public void onUnRegister(int i) {
    }

    @Override
    public void onGetNotificationStatus(int i, int i1) {
    }

    @Override
    public void onError(int i, String s) {
    }

    @Override
    public void onRegister(int i, String s) {
        if (listener == null) {
            return;
        }
        if (i == 0) {
            listener.onToken(s);
            return;
        }
        // The error payload is a flat JSON object of device fields plus the failing code, every
        // value a string.
        Map<String, String> params = new HashMap<>(8);
        params.put("brand", DeviceInfo.getBrand());
        params.put("manufacturer", DeviceInfo.getManufacturer());
        params.put("model", DeviceInfo.getModel());
        params.put("version_release", DeviceInfo.getVersionRelease());
        params.put("version_init", "" + DeviceInfo.getVersionInt());
        params.put("code", "" + i);
        listener.onError(9, JsonParser.toJson(params));
    }

    @Override
    public void onSetPushTime(int i, String s) {
    }

}
