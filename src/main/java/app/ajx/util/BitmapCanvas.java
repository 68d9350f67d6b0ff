package app.ajx.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class BitmapCanvas extends Canvas {

    /**
     * Drawing goes into the given bitmap, which must be mutable.
     */
    public BitmapCanvas(Bitmap bitmap) {
        super(bitmap);
    }
}
