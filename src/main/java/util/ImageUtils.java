package util;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.util.DisplayMetrics;

import java.io.InputStream;

/**
 * Sizes of pictures for showing them.
 */
public final class ImageUtils {
    private ImageUtils() {
    }

    /**
     * The size to load the picture at: its own size, scaled down to fit the screen's width and
     * height; the screen's size when the picture's can't be read.
     */
    public static Point scaledSize(Uri uri, Activity activity) {
        DisplayMetrics screen = activity.getResources().getDisplayMetrics();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        } catch (Exception e) {
            options.outWidth = 0;
        }
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return new Point(screen.widthPixels, screen.heightPixels);
        }
        float scale = Math.min(1f, Math.min((float) screen.widthPixels / options.outWidth,
                (float) screen.heightPixels / options.outHeight));
        return new Point(Math.round(options.outWidth * scale), Math.round(options.outHeight * scale));
    }
}
