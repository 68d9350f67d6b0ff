package image.loader;

/**
 * onSuccess receives an untyped result, so callers must cast it themselves.
 */
public interface ImageLoadCallback {
    void onSuccess(Object object);
    void onFailure();
}
