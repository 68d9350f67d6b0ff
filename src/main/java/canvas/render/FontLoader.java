package canvas.render;

import android.content.Context;
import android.graphics.Typeface;

/**
 * Loads a font family for the canvas from the platform's fonts.
 */
public class FontLoader {

    public void load(Context context, FontFamilyEntry family, boolean bold, LoadCallback callback) {
        Typeface typeface = Typeface.create(family.getFamilyName(), bold ? Typeface.BOLD : Typeface.NORMAL);
        if (callback != null) {
            callback.onLoad(family, typeface);
        }
    }
}
