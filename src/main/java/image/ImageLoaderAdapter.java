/*
 * Implements AjxExtraProvider by forwarding each image request to the ImageLoader from
 * ServiceLocator, looked up again on every call. Callback-based loads wrap the caller's
 * LoadCallback in an ImageLoadCallback of the matching type that forwards success and failure. A
 * null LoadCallback is allowed, and results are then dropped. loadSrc and getImageSize pass
 * straight through.
 */
package image;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import app.ajx.extra.AjxExtraProvider;
import loader.LoadCallback;
import image.loader.ImageLoadCallback;
import image.loader.ImageLoader;
import service.ServiceLocator;

public class ImageLoaderAdapter implements AjxExtraProvider {
    @Override
    public void loadDrawable(View view, String targetUrl, int width, int height, int circle, LoadCallback callback) {
        ImageLoader imageLoader = ServiceLocator.get(ImageLoader.class);
        // Arguments are reordered: ImageLoader takes circle before width and height, while this
        // method receives it after them.
        imageLoader.loadDrawable(view, targetUrl, circle, width, height, new ImageLoadCallback<Drawable>() {
            @Override
            public void onFailure() {
                if (callback != null) {
                    callback.onFailure();
                }
            }

            @Override
            public void onSuccess(Drawable data) {
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }
        });
    }

    @Override
    public void loadBitmap(String targetUrl, int circle, LoadCallback callback) {
        ImageLoader imageLoader = ServiceLocator.get(ImageLoader.class);
        // Same forwarding as above, but for a Bitmap with no target view or size.
        imageLoader.loadBitmap(targetUrl, circle, new ImageLoadCallback<Bitmap>() {
            @Override
            public void onFailure() {
                if (callback != null) {
                    callback.onFailure();
                }
            }

            @Override
            public void onSuccess(Bitmap data) {
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }
        });
    }

    @Override
    public void loadSrc(String targetUrl, ImageView imageview) {
        ImageLoader imageLoader = ServiceLocator.get(ImageLoader.class);
        // Loads straight into the given view, so no callback is involved.
        imageLoader.loadSrc(targetUrl, imageview);
    }

    @Override
    public void loadDrawable(String targetUrl, int circle, LoadCallback callback) {
        ImageLoader imageLoader = ServiceLocator.get(ImageLoader.class);
        imageLoader.loadDrawable(targetUrl, circle, new ImageLoadCallback<Drawable>() {
            @Override
            public void onFailure() {
                if (callback != null) {
                    callback.onFailure();
                }
            }

            @Override
            public void onSuccess(Drawable data) {
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }
        });
    }

    @Override
    public float[] getImageSize(String targetUrl, int delay) {
        ImageLoader imageLoader = ServiceLocator.get(ImageLoader.class);
        // The loader's array is returned unchanged, and delay is passed through as given.
        return imageLoader.getImageSize(targetUrl, delay);
    }
}
