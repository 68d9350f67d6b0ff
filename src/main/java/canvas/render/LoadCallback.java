package canvas.render;

import android.graphics.Typeface;

/**
 * Receives a font family the canvas asked for.
 */
public interface LoadCallback {
    void onLoad(FontFamilyEntry family, Typeface typeface);
}
