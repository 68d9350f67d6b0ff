package app.bridge;

/**
 * Where {@link app.jsbridge2.ReceiverRegistry} sends the broadcast keys that pages listen to, and
 * the broadcasts themselves.
 */
public interface ReceiverBridge {
    void registerEvent(String key);

    void broadcastEvent(String key, Object... args);

    void unregisterEvent(String key);
}
