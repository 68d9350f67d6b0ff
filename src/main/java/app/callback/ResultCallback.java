package app.callback;

/**
 * Answer of a device-id source: the id, or why there is none.
 */
public interface ResultCallback {

    void onResult(String id);

    void onError(CallbackException e);
}
