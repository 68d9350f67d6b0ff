package canvas.render;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * The canvas's text: one layout per font id, set up and measured by the id.
 */
public interface TextRenderer {
    void bindFamily(String fontId, String fontFamily);

    void release();

    void loadText(String fontId, int textureWidth, int textureHeight, float zoom);

    void setFontFamily(String fontId, String fontFamily);

    void setImage(String fontId, int id, Bitmap bitmap);

    void setScale(String fontId, float scale);

    void setSize(String fontId, int width, int height);

    void setStyle(String fontId, float fontSize, TextStyle style);

    float measureText(String fontId, String text, String style);

    void loadFamily(Context context, String familyName, boolean isBold, LoadCallback callback);
}
