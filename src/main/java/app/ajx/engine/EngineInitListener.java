package app.ajx.engine;

/**
 * Told when the engine has started.
 */
public interface EngineInitListener {
    void onEngineInitialized(int engineId);
}
