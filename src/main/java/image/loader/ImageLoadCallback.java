package image.loader;

/**
 * onSuccess receives the loaded drawable or bitmap; callers name its type, or cast it themselves.
 */
public interface ImageLoadCallback<T> {
    void onSuccess(T object);
    void onFailure();
}
