/*
 * Wraps another TraceListener. Each message is forwarded to next when one is set and is then
 * parsed as JSON. A message whose event field is 1 becomes a failure report, with the stored
 * extras merged in, and is sent to components through BundleDispatcher under the action trace_log.
 */
package app.trace2;

import android.os.Bundle;

import com.normerio.raffaele.bundle.interfaces.BundleDispatcher;
import com.normerio.raffaele.parser.JsonParser;

import service.ServiceLocator;

import im.ImModule;

import java.util.HashMap;
import java.util.Map;

import app.trace.TraceListener;

public class TraceLogListener implements TraceListener {
    public final ImModule logger;
    public final TraceListener next;
    public final Map extras;

    public TraceLogListener(ImModule logger, Map params, TraceListener next) {
        this.logger = logger;
        this.next = next;
        this.extras = params;
    }

    @Override
    public void log(String message) {
        if (next != null) {
            next.log(message);
        }
        Map data = JsonParser.parseMap(message);
        Long errorCode = (Long) data.get("event");
        if (errorCode != null && errorCode == 1L) {
            data.remove("event");
            data.putAll(extras);
            reportFailure(data);
        }
    }

    public final void reportFailure(Map params) {
        // For an evac of login the reported evac becomes loginFailed; evac is removed from the map
        // so it is not repeated inside the data map.
        String eventId = (String) params.remove("evac");
        Bundle payload = new Bundle();
        payload.putString("evct", "im");
        payload.putString("evac", eventId + "Failed");
        payload.putString("level", "f");
        payload.putSerializable("data", new HashMap(params));
        ServiceLocator.get(BundleDispatcher.class)
            .dispatchComponentAction(logger, "trace_log", payload);
    }
}
