package app.bridge;

/**
 * Where {@link app.jsbridge2.JsRouter} sends native messages for the pages' scripts: registers the
 * message keys it listens to and posts messages under a key.
 */
public interface RouterBridge {
    void registerMessage(String key);

    void postMessage(String key, String message);
}
