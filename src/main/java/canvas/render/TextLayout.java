package canvas.render;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * The text of one canvas font id: its family, size, style and scale, the texture it is drawn
 * into and the images it holds; it measures text as it would be drawn.
 */
public class TextLayout {
    public final String fontId;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Map<Integer, Bitmap> images = new HashMap<>();
    private int familyId;
    private String fontFamily = "sans-serif";
    private int width;
    private int height;
    private float zoom;
    private float scale = 1f;
    private float fontSize = 10f;
    private TextStyle style = new TextStyle();

    public TextLayout(String fontId, int textureWidth, int textureHeight, float zoom) {
        this.fontId = fontId;
        this.width = textureWidth;
        this.height = textureHeight;
        this.zoom = zoom;
    }

    public void setFamilyId(int familyId) {
        this.familyId = familyId;
    }

    public void setFontFamily(String fontFamily) {
        this.fontFamily = fontFamily;
    }

    public void setImage(int id, Bitmap bitmap) {
        images.put(id, bitmap);
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setStyle(float fontSize, TextStyle style) {
        this.fontSize = fontSize;
        this.style = style == null ? new TextStyle() : style;
    }

    /** The width of the text at this layout's font, size, scale and zoom ("bold" in style makes it bold). */
    public float measureText(String text, String style) {
        boolean bold = this.style.bold || (style != null && style.contains("bold"));
        paint.setTypeface(Typeface.create(fontFamily, bold ? (this.style.typefaceStyle() | Typeface.BOLD) : this.style.typefaceStyle()));
        paint.setTextSize(fontSize * scale * zoom);
        return paint.measureText(text == null ? "" : text);
    }

    public void release() {
        images.clear();
    }
}
