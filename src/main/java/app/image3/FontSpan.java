/*
 * A text span that switches the paint to a named font family. It first looks up an asset path in
 * the family registry and loads that typeface through a small shared cache; otherwise it falls
 * back to the system family of that name. Styles the old paint had but the new typeface lacks are
 * imitated with fake bold and text skew.
 */
package app.image3;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.TypefaceSpan;
import android.util.LruCache;

import image.FontRegistry;
import app.ajx2.AjxEngine;

public class FontSpan extends TypefaceSpan {

  /**
   * Keyed by asset path; holds at most 16 typefaces and evicts the least recently used.
   */
  public static final LruCache typefaceCache = new LruCache(16);

  public FontSpan(String family) {
    super(family);
  }

  @Override
  public void updateDrawState(TextPaint paint) {
    applyFont(paint, getFamily());
  }

  @Override
  public void updateMeasureState(TextPaint paint) {
    applyFont(paint, getFamily());
  }

  public static void applyFont(Paint paint, String family) {
    Typeface oldTypeface = paint.getTypeface();
    int oldStyle = oldTypeface == null ? 0 : oldTypeface.getStyle();

    Typeface newTypeface = null;

    String path = (String) FontRegistry.typefaces.get(family);
    newTypeface = loadTypeface(path);
    if (newTypeface == null) {
      // Passes the old style so the system fallback can supply real bold or italic where it has
      // them.
      newTypeface = Typeface.create(family, oldStyle);
    }

    // Fake the styles the new typeface does not provide itself.
    int fake = oldStyle & ~newTypeface.getStyle();
    // Example: an old style of BOLD_ITALIC (3) on a plain typeface (0) gives fake = 3, so both
    // fake bold and skew are applied.
    if ((fake & Typeface.BOLD) != 0) {
      paint.setFakeBoldText(true);
    }

    if ((fake & Typeface.ITALIC) != 0) {
      paint.setTextSkewX(-0.25f);
    }

    paint.setTypeface(newTypeface);
  }

  public static Typeface loadTypeface(String path) {
    if (TextUtils.isEmpty(path)) {
      return null;
    }
    Typeface typeface = (Typeface) typefaceCache.get(path);
    if (typeface != null) {
      return typeface;
    }
    // A failed load returns null so applyFont falls back to the system family; failures are not
    // cached, so the next call tries the asset again.
    try {
      typeface = Typeface.createFromAsset(AjxEngine.getInstance().getAssetManager(), path);
      typefaceCache.put(path, typeface);
      return typeface;
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
  }
}
