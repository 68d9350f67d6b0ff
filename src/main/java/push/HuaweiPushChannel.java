/*
 * Registers with Huawei HMS push and routes its results to a PushCallback. register saves the
 * callback in a static field, turns push on with reportPushStatus as the completion handler, and
 * submits the blocking fetchHmsToken to TaskScheduler. deliverToken and reportError read the
 * static field so results from outside register reach the same receiver. Failures are device-info
 * maps serialized to JSON and tagged with a number.
 */
package push;

import android.text.TextUtils;

import device.DeviceInfo;
import app.inject.AppComponent;
import app.tasks.api.PushResult;
import scheduler.TaskScheduler;
import com.normerio.raffaele.parser.JsonParser;
import com.huawei.agconnect.config.AGConnectServicesConfig;
import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.push.HmsMessaging;

import java.util.HashMap;
import java.util.Map;

/**
 * 华为 push
 */

public class HuaweiPushChannel implements PushChannel {

    public static PushCallback callback;

    public static void reportPushStatus(PushCallback callback, PushResult pushResult) {
        // 判断PUSH开关状态
        if(pushResult.isSuccessful()) {
            // A successful turn-on result is signalled through onDisabled; a failed one becomes
            // report tag 5 carrying the exception's string form.
            callback.onDisabled();
        }else {
            Map<String, String> map = new HashMap<>(9);
            map.put("brand",DeviceInfo.getBrand());
            map.put("manufacturer",DeviceInfo.getManufacturer());
            map.put("model", DeviceInfo.getModel());
            map.put("version_release",DeviceInfo.getVersionRelease());
            map.put("version_init",""+DeviceInfo.getVersionInt());
            map.put("message",""+pushResult.getException());
            callback.onReport(5, JsonParser.toJson(map));
        }
    }

    /**
     * 【同步】获取Push Token
     */
    public static void fetchHmsToken(AppComponent component, PushCallback callback) {
        try {
            // The app id comes from the AGConnect config key client/app_id and is passed with the
            // HCM scope; getToken blocks, and register runs this method through TaskScheduler
            // rather than inline.
            String appId = AGConnectServicesConfig.fromContext(component.getApplication()).getString("client/app_id");
            String token = HmsInstanceId.getInstance(component.getApplication()).getToken(appId, "HCM");
            // An empty or null token yields error tag 2 with device fields only.
            if (!TextUtils.isEmpty(token)) {
                callback.onToken(token);
            }else{
                Map<String, String> map = new HashMap<>(8);
                map.put("brand",DeviceInfo.getBrand());
                map.put("manufacturer",DeviceInfo.getManufacturer());
                map.put("model", DeviceInfo.getModel());
                map.put("version_release",DeviceInfo.getVersionRelease());
                map.put("version_init",""+DeviceInfo.getVersionInt());
                callback.onError(2,JsonParser.toJson(map));
            }
        } catch (final ApiException e) {
            // An ApiException yields error tag 6 with its message and status code; exceptions of
            // other types propagate to the caller.
            Map<String, String> map = new HashMap<>(10);
            map.put("brand",DeviceInfo.getBrand());
            map.put("manufacturer",DeviceInfo.getManufacturer());
            map.put("model", DeviceInfo.getModel());
            map.put("version_release",DeviceInfo.getVersionRelease());
            map.put("version_init",""+DeviceInfo.getVersionInt());
            map.put("message",""+e.getMessage());
            map.put("code",""+e.getStatusCode());
            callback.onError(6, JsonParser.toJson(map));
        }
    }

    public static void deliverToken(String token) {
        PushCallback callback = HuaweiPushChannel.callback;
        // Snapshots the field so the null check and the call use the same reference; before
        // register, tokens are dropped.
        if (callback ==null){return;}
        callback.onToken(token);
    }

    public static void reportError(Exception e) {
        // Returns silently before register; reuses tag 6 like the ApiException path but carries no
        // status code.
        if (callback ==null){return;}
        Map<String, String> map = new HashMap<>(10);
        map.put("brand",DeviceInfo.getBrand());
        map.put("manufacturer",DeviceInfo.getManufacturer());
        map.put("model", DeviceInfo.getModel());
        map.put("version_release",DeviceInfo.getVersionRelease());
        map.put("version_init",""+DeviceInfo.getVersionInt());
        map.put("message",""+e.getMessage());
        callback.onError(6, JsonParser.toJson(map));
    }

    @Override
    public void register(AppComponent component, PushCallback callback) {
        this.callback = callback;
        HmsMessaging.getInstance(component.getApplication()).turnOnPush()
                .addOnCompleteListener(pushResult-> {
                HuaweiPushChannel.reportPushStatus(callback, pushResult);
            });
        // Both steps start here; the token fetch and the turn-on listener each report to the same
        // callback on their own.
        TaskScheduler.getInstance().execute(()-> {
            HuaweiPushChannel.fetchHmsToken(component, callback);
        });
    }
}
