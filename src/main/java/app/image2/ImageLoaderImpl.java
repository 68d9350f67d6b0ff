/*
 * Adapts this package's ImageLoader to the image.loader.ImageLoader service. Every method looks
 * that service up through ServiceLocator on each call, then passes it the Uri as a string along
 * with the target view and the size.
 */
package app.image2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import service.ServiceLocator;

public class ImageLoaderImpl implements ImageLoader {
    /**
     * Width and height pass through unchanged, and imageUri must not be null because toString is
     * called on it.
     */
    public void loadImage(Context context, int requiredWidth, int requiredHeight, ImageView target, Uri imageUri) {
        ((image.loader.ImageLoader) ServiceLocator.get(image.loader.ImageLoader.class)).loadSrc(imageUri.toString(), target, requiredWidth, requiredHeight);
    }

    public void loadImageSized(Context context, int requiredWidth, int requiredHeight, ImageView target, Uri imageUri) {
        ((image.loader.ImageLoader) ServiceLocator.get(image.loader.ImageLoader.class)).loadSrc(imageUri.toString(), target, requiredWidth, requiredHeight);
    }

    /**
     * The single requiredSize is used for both width and height, so 48 asks for a 48 by 48 image,
     * and the placeholder goes to the five-argument loadSrc.
     */
    public void loadImageWithPlaceholder(Context context, int requiredSize, Drawable placeHolder, ImageView target, Uri imageUri) {
        ((image.loader.ImageLoader) ServiceLocator.get(image.loader.ImageLoader.class)).loadSrc(imageUri.toString(), target, requiredSize, requiredSize, placeHolder);
    }

    public void loadImageSizedWithPlaceholder(Context context, int requiredSize, Drawable placeHolder, ImageView target, Uri imageUri) {
        ((image.loader.ImageLoader) ServiceLocator.get(image.loader.ImageLoader.class)).loadSrc(imageUri.toString(), target, requiredSize, requiredSize, placeHolder);
    }
}
