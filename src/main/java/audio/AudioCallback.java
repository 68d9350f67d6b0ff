package audio;

/**
 * Receives each audio event as AudioResult JSON text ({event, msg}).
 */
public interface AudioCallback {
    void onResult(String json);
}
