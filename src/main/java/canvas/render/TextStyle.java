package canvas.render;

/**
 * How a canvas text is set: bold, italic.
 */
public class TextStyle {
    public boolean bold;
    public boolean italic;

    public int typefaceStyle() {
        return (bold ? android.graphics.Typeface.BOLD : 0) | (italic ? android.graphics.Typeface.ITALIC : 0);
    }
}
