/*
 * Relays an SDK operation's outcome to a TraceListener as JSON, with the same payloads as
 * ImCallback: event 0 on success, and event 1 plus code and error on failure.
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
public class ImCallbackRelay implements V2TIMCallback {

    public final TraceListener callback;

    public ImCallbackRelay(TraceListener traceListener) {
        // A null listener is swapped for NoopTraceListener, so neither outcome needs a null check.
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
