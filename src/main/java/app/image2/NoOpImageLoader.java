/*
 * Implements ImageLoader with empty bodies, so every call returns at once and leaves the target
 * ImageView and its image untouched.
 */
package app.image2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

/**
 * 空实现ImageLoader
 */
public class NoOpImageLoader implements ImageLoader {
    public void loadImage(Context context, int requiredWidth, int requiredHeight, ImageView target, Uri imageUri) {
    }

    public void loadImageSized(Context context, int requiredWidth, int requiredHeight, ImageView target, Uri imageUri) {
    }

    public void loadImageWithPlaceholder(Context context, int requiredSize, Drawable placeHolder, ImageView target, Uri imageUri) {
    }

    public void loadImageSizedWithPlaceholder(Context context, int requiredSize, Drawable placeHolder, ImageView target, Uri imageUri) {
    }
}
