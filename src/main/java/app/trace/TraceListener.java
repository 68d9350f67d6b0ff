package app.trace;

/**
 * Takes one result or log line (JSON text). Listeners can be chained.
 */
public interface TraceListener {

    void log(String message);

    /** The IM listeners hand their results on under this name. */
    default void onEvent(String message) {
        log(message);
    }
}
