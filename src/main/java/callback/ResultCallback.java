package callback;

import app.trace.TraceListener;

/**
 * The string result callback under the name the IM bridge uses: one type with
 * {@link TraceListener}, so that a bridge callback goes straight into the IM listeners.
 */
public interface ResultCallback extends TraceListener {

    default void onResult(String message) {
        log(message);
    }
}
