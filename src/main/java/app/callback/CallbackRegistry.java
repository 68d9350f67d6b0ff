package app.callback;

/**
 * A device-id source: whether it can answer on this phone, and a request for the id.
 */
public interface CallbackRegistry {

    void addCallback(ResultCallback callback);

    boolean isReady();
}
