/*
 * Reports connection and login-state changes from the SDK to a TraceListener. Each handler fills a
 * small map with a numeric event code and any details, serializes it with JsonParser and calls
 * callback.onEvent, so the receiver tells events apart only by that code: 1 connecting, 2
 * connected, 3 failed, 4 kicked offline, 5 signature expired, 6 user status changed, 7 own profile
 * updated.
 */
package app.im.listener;

import app.im.convert.UserConverter;
import app.trace2.NoopTraceListener;
import com.normerio.raffaele.parser.JsonParser;
import com.tencent.imsdk.v2.V2TIMSDKListener;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMUserStatus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.trace.TraceListener;

/**
 * 连接监听类
 */
public class ConnectionListener extends V2TIMSDKListener {
    public final TraceListener callback;

    public ConnectionListener(TraceListener traceListener) {
        // A null listener becomes NoopTraceListener, so every handler can call onEvent
        // unconditionally.
        callback = traceListener != null ? traceListener : new NoopTraceListener();
    }

    @Override
    public void onConnectFailed(int code, String error) {
        super.onConnectFailed(code, error);
        // HashMap rounds capacity 6 up to 8, with a resize threshold of 6, so the three entries
        // fit without growing.
        Map<String, Object> result = new HashMap<>(6);
        result.put("code", code);
        result.put("error", error);
        result.put("event", 3);
        callback.onEvent(JsonParser.toJson(result));
    }

    @Override
    public void onConnectSuccess() {
        super.onConnectSuccess();
        Map<String, Object> result = new HashMap<>(2);
        result.put("event", 2);
        callback.onEvent(JsonParser.toJson(result));
    }

    @Override
    public void onConnecting() {
        super.onConnecting();
        Map<String, Object> result = new HashMap<>(2);
        result.put("event", 1);
        callback.onEvent(JsonParser.toJson(result));
    }

    @Override
    public void onKickedOffline() {
        super.onKickedOffline();
        Map<String, Object> result = new HashMap<>(2);
        result.put("event", 4);
        callback.onEvent(JsonParser.toJson(result));
    }

    @Override
    public void onSelfInfoUpdated(V2TIMUserFullInfo info) {
        Map<String, Object> result = new HashMap<>(4);
        result.put("event", 7);
        // The user info goes through UserConverter first, so the JSON holds the converted form
        // rather than the SDK object.
        result.put("user", UserConverter.convertUserInfo(info));
        callback.onEvent(JsonParser.toJson(result));
    }

    @Override
    public void onUserSigExpired() {
        super.onUserSigExpired();
        Map<String, Object> result = new HashMap<>(2);
        result.put("event", 5);
        callback.onEvent(JsonParser.toJson(result));
    }

    @Override
    public void onUserStatusChanged(List<V2TIMUserStatus> status) {
        Map<String, Object> result = new HashMap<>(4);
        result.put("event", 6);
        result.put("userStatusList", UserConverter.convertUserStatusList(status));
        callback.onEvent(JsonParser.toJson(result));
    }
}
