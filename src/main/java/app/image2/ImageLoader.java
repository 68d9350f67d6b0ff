/*
 * Contract for loading an image from a Uri into an ImageView at a requested size, with variants
 * that take one size for both dimensions and a placeholder Drawable.
 */
package app.image2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

public interface ImageLoader {
    void loadImage(Context context, int requiredWidth, int requiredHeight, ImageView view, Uri imageUri);

    void loadImageSized(Context context, int requiredWidth, int requiredHeight, ImageView view, Uri imageUri);

    void loadImageWithPlaceholder(Context context, int size, Drawable placeHolder, ImageView view, Uri imageUri);

    void loadImageSizedWithPlaceholder(Context context, int size, Drawable placeHolder, ImageView view, Uri imageUri);
}
