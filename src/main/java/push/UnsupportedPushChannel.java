/*
 * Fallback channel that registers nothing and reports failure straight away.
 */
package push;

import device.DeviceInfo;
import app.inject.AppComponent;
import com.normerio.raffaele.parser.JsonParser;

import java.util.HashMap;
import java.util.Map;

/**
 * 不兼容 厂商推送 返回错误
 */

public class UnsupportedPushChannel implements PushChannel {
    @Override
    public void register(AppComponent component, PushCallback callback) {
        Map<String, String> map = new HashMap<>(8);
        map.put("brand",DeviceInfo.getBrand());
        map.put("manufacturer",DeviceInfo.getManufacturer());
        map.put("model", DeviceInfo.getModel());
        map.put("version_release",DeviceInfo.getVersionRelease());
        map.put("version_init",""+DeviceInfo.getVersionInt());
        // Error tag 1 with brand, manufacturer, model and OS version fields; it fires
        // synchronously inside register.
        callback.onError(1, JsonParser.toJson(map));
    }
}
