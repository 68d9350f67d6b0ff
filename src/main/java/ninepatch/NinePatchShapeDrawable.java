/*
 * Wraps one of two shape types in a ShapeDrawable, chosen by the rectShape flag, and derives an
 * intrinsic size from the source bitmap when the shape reports none.
 */
package ninepatch;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.ShapeDrawable;

public class NinePatchShapeDrawable extends ShapeDrawable {
    public Bitmap sourceBitmap;
    public float scale;
    public float density;

    public NinePatchShapeDrawable(Resources resources, PictureParams pictureParams, Bitmap bitmap) {
        // When rectShape is true the shape is a NinePatchShape, otherwise a PlainNinePatchShape;
        // both receive the same arguments.
        super(pictureParams.rectShape ? new NinePatchShape(resources, pictureParams, bitmap) : new PlainNinePatchShape(resources, pictureParams, bitmap));
        sourceBitmap = bitmap;
        density = resources.getDisplayMetrics().density;
        scale = pictureParams.imageDensity;
    }

    @Override
    public int getIntrinsicHeight() {
        int intrinsicHeight = super.getIntrinsicHeight();
        // Falls back to bitmap height times device density over image density, e.g. 300 × 2 / 3 =
        // 200; an image density of zero or less uses the raw height.
        if (intrinsicHeight <= 0 && sourceBitmap != null) {
            if (scale > 0.0F) {
                intrinsicHeight = (int)((float)sourceBitmap.getHeight() * density / scale);
            } else {
                intrinsicHeight = sourceBitmap.getHeight();
            }
        }

        return intrinsicHeight;
    }

    @Override
    public int getIntrinsicWidth() {
        int intrinsicWidth = super.getIntrinsicWidth();
        // Same conversion as the height, applied to the bitmap width.
        if (intrinsicWidth <= 0 && sourceBitmap != null) {
            if (scale > 0.0F) {
                intrinsicWidth = (int)((float)sourceBitmap.getWidth() * density / scale);
            } else {
                intrinsicWidth = sourceBitmap.getWidth();
            }
        }

        return intrinsicWidth;
    }
}
