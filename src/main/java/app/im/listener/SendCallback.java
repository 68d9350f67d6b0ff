/*
 * Reports the progress and result of sending a message to a TraceListener as JSON. The event codes
 * are 0 for success, 1 for failure with the SDK's code and error, and 2 for progress with the
 * SDK-reported value. onSuccess goes through reportSuccess to build the success payload.
 */
package app.im.listener;

import com.normerio.raffaele.parser.JsonParser;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSendCallback;

import java.util.HashMap;
import java.util.Map;

import app.trace2.NoopTraceListener;
import app.trace.TraceListener;

/**
 * 发送消息用的回调
 */
public class SendCallback implements V2TIMSendCallback {

    public final TraceListener callback;

    public SendCallback(TraceListener traceListener) {
        callback = traceListener != null ? traceListener : new NoopTraceListener();

    }

    public void reportSuccess(V2TIMMessage message) {
        Map<String, Object> result = new HashMap<>(4);
        result.put("event", 0);
        callback.onEvent(JsonParser.toJson(result));
    }

    @Override
    public void onError(int code, String error) {
        Map<String, Object> result = new HashMap<>(6);
        result.put("event", 1);
        result.put("code", code);
        result.put("error", error);
        callback.onEvent(JsonParser.toJson(result));
    }

    @Override
    public void onProgress(int progress) {
        Map<String, Object> result = new HashMap<>(4);
        result.put("event", 2);
        result.put("progress", progress);
        callback.onEvent(JsonParser.toJson(result));
    }

    @Override
    public void onSuccess(Object value) {
        // The SDK hands the result over as Object here; it must be a V2TIMMessage or null,
        // otherwise the cast throws ClassCastException.
        V2TIMMessage message = (V2TIMMessage) value;
        this.reportSuccess(message);
    }
}
