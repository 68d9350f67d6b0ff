/*
 * Declares image loading entry points. loadSrc overloads target an ImageView, with optional size
 * bounds and an error drawable. loadDrawable and loadBitmap report their results through an
 * ImageLoadCallback. syncLoadBitmap returns a Bitmap directly, and getImageSize returns the
 * dimensions as a float array.
 */
package image.loader;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

public interface ImageLoader {

    void loadSrc(String imageUrl, ImageView imageView);
    void loadSrc(String imageUrl, ImageView imageView, int maxWidth, int maxHeight);
    void loadSrc(String imageUrl, ImageView imageView, int maxWidth, int maxHeight, Drawable errorImage);

    void loadDrawable(View view, String imageURL, int placeholder, int maxWidth, int maxHeight, ImageLoadCallback listener);
    void loadDrawable(String imageURL, int placeholder, ImageLoadCallback listener);
    void loadBitmap(String imageURL, ImageLoadCallback listener);
    void loadBitmap(String imageURL, int placeholder, ImageLoadCallback listener);
    Bitmap syncLoadBitmap(String imageURL, int placeholder);

    float[] getImageSize(String imageURL, int placeholder);
}
