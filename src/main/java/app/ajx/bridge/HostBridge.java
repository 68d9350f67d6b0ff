package app.ajx.bridge;

/**
 * Receives the engine's log lines.
 */
public interface HostBridge {
    void onLog(String type, String name, String message);
}
