/*
 * Reports the outcome of an SDK operation to a TraceListener as JSON: onSuccess sends event 0
 * alone, and onError sends event 1 with the SDK's code and error message.
 */
package app.im.listener;

import com.normerio.raffaele.parser.JsonParser;
import com.tencent.imsdk.v2.V2TIMCallback;

import java.util.HashMap;
import java.util.Map;

import app.trace2.NoopTraceListener;
import app.trace.TraceListener;

/**
 * 操作结果回调
 *
 */
public class ImCallback implements V2TIMCallback {

    public final TraceListener callback;

    public ImCallback(TraceListener traceListener) {
        // Null is replaced by NoopTraceListener, so both outcomes can call onEvent without checks.
        callback = traceListener != null ? traceListener : new NoopTraceListener();
    }

    @Override
    public void onError(int code, String error) {
        Map<String, Object> result = new HashMap<>(6);
        result.put("code", code);
        result.put("error", error);
        result.put("event", 1);
        callback.onEvent(JsonParser.toJson(result));
    }

    @Override
    public void onSuccess() {
        Map<String, Object> data = new HashMap<>(2);
        data.put("event", 0);
        callback.onEvent(JsonParser.toJson(data));
    }
}
