package app.ajx.extra;

import android.view.View;
import android.widget.ImageView;

import loader.LoadCallback;
import ninepatch.PictureParams;

/**
 * The host's image loading, handed to the engine.
 */
public interface AjxExtraProvider {
    void loadDrawable(View view, String url, int width, int height, int circle, LoadCallback callback);

    void loadBitmap(String url, int circle, LoadCallback callback);

    void loadSrc(String url, ImageView imageView);

    void loadDrawable(String url, int circle, LoadCallback callback);

    float[] getImageSize(String url, int pageId);

    /** The size of the picture, for the page the params name. */
    default float[] getImageSize(String url, PictureParams params) {
        return getImageSize(url, params.pid);
    }

    /** Loads the picture as a drawable. */
    default void loadImage(String url, PictureParams params, LoadCallback callback) {
        loadDrawable(url, 0, callback);
    }
}
