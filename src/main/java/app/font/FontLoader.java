/*
 * Turns a font description into a styled Typeface and caches the results at two levels.
 * loadTypeface finds the base typeface for a family, either from a family cache, from the font's
 * own typeface, or from an asset under "fonts/" named by family plus the current extension.
 * getTypeface then applies the bold and italic style parsed from the style string and caches the
 * result by family and style. The asset manager comes from the view context at construction, and
 * the extension must be set before a family's first load because results stay cached.
 */
package app.font;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.airbnb.lottie.FontAssetDelegate;

import com.airbnb.lottie.utils.Logger;

import java.util.HashMap;
import java.util.Map;

import com.airbnb.lottie.model.Font;
import com.airbnb.lottie.model.MutablePair;

public class FontLoader {

    /**
     * Reused lookup key that each getTypeface call overwrites, so cache lookups allocate nothing;
     * it is never stored in the map itself.
     */
    public final MutablePair cacheKey = new MutablePair();
    public final AssetManager assets;
    public final Map typefaces = new HashMap();
    public final Map typefacesByName = new HashMap();
    public String fileExtension = ".ttf";

    public FontLoader(Drawable.Callback callback, FontAssetDelegate delegate) {
        // Only a View callback supplies a context; otherwise assets stays null and asset loads
        // cannot work.
        if (callback instanceof View) {
            assets = ((View)callback).getContext().getAssets();
        } else {
            Logger.warning("LottieDrawable must be inside of a view for images to work.");
            assets = null;
        }
    }

    public void setCallback(FontAssetDelegate delegate) {
    }

    public void setFileExtension(String fileExtension) {
        this.fileExtension = fileExtension;
    }

    public final Typeface loadTypeface(Font font) {
        String family = font.getFamily();

        Typeface typeface = (Typeface)typefacesByName.get(family);
        if (typeface != null) {
            return typeface;
        }

        String styleName = font.getStyle();
        String name = font.getName();

        // Checked after the family cache, so a typeface already cached for the family wins over
        // the one the font carries; a carried typeface is returned without being cached.
        if (font.getTypeface() != null) {
            return font.getTypeface();
        }

        // Example: family "Roboto" with the default extension gives "fonts/Roboto.ttf".
        String path = "fonts/" + family + fileExtension;
        typeface = Typeface.createFromAsset(assets, path);
        typefacesByName.put(family, typeface);
        return typeface;
    }

    public Typeface getTypeface(Font font) {
        cacheKey.set(font.getFamily(), font.getStyle());
        Typeface typeface = (Typeface)typefaces.get(cacheKey);
        if (typeface != null) return typeface;

        typeface = applyStyle(loadTypeface(font), font.getStyle());
        // A fresh key is stored because cacheKey changes on the next lookup and would then corrupt
        // the stored entry.
        MutablePair key = new MutablePair();
        key.set(font.getFamily(), font.getStyle());
        typefaces.put(key, typeface);
        return typeface;
    }

    public final Typeface applyStyle(Typeface typeface, String style) {
        int styleInt = 0;
        // Case-sensitive substring checks: "Bold Italic" gives BOLD_ITALIC and "Regular" gives
        // NORMAL.
        boolean isItalic = style.contains("Italic");
        boolean isBold = style.contains("Bold");

        if (isItalic && isBold) {
            styleInt = Typeface.BOLD_ITALIC;
        } else if (isItalic) {
            styleInt = Typeface.ITALIC;
        } else if (isBold) {
            styleInt = Typeface.BOLD;
        } else {
            styleInt = Typeface.NORMAL;
        }

        // Skips creating a derived typeface when the base already has the wanted style.
        if (typeface.getStyle() == styleInt) {
            return typeface;
        }

        return Typeface.create(typeface, styleInt);
    }
}
