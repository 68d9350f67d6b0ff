package loader;

/**
 * Result of a load the engine asked the host for: onSuccess with the loaded object, or onFailure.
 */
public interface LoadCallback {
    default void onStart() {
    }

    void onSuccess(Object result);

    default void onFailure() {
    }
}
