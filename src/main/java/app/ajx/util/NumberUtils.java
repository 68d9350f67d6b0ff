package app.ajx.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;

/**
 * Reads the numbers, sizes, colours and flags of attribute text that pages set on views.
 */
public abstract class NumberUtils {

    /** "true" in any case is true, anything else false. */
    public static boolean parseBoolean(String value) {
        return value != null && Boolean.parseBoolean(value.trim());
    }

    /** The integer of the text, or 0 when it is none. */
    public static int toInt(String value) {
        if (value == null) {
            return 0;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * A colour as #RGB, #RRGGBB, #AARRGGBB, rgb(r,g,b) or rgba(r,g,b,a) with a from 0 to 1;
     * transparent when the text is none of these.
     */
    public static int parseColor(String value) {
        if (value == null) {
            return Color.TRANSPARENT;
        }
        String text = value.trim();
        try {
            if (text.startsWith("#") && text.length() == 4) {
                StringBuilder full = new StringBuilder("#");
                for (int i = 1; i < 4; i++) {
                    full.append(text.charAt(i)).append(text.charAt(i));
                }
                return Color.parseColor(full.toString());
            }
            if (text.startsWith("rgb")) {
                String[] parts = text.substring(text.indexOf('(') + 1, text.lastIndexOf(')')).split(",");
                int alpha = parts.length > 3 ? Math.round(Float.parseFloat(parts[3].trim()) * 255) : 255;
                return Color.argb(alpha, Integer.parseInt(parts[0].trim()),
                        Integer.parseInt(parts[1].trim()), Integer.parseInt(parts[2].trim()));
            }
            return Color.parseColor(text);
        } catch (RuntimeException e) {
            return Color.TRANSPARENT;
        }
    }

    /** A size in standard units to whole pixels of the context's screen; 0 when it is no number. */
    public static int parseDimension(Context context, String value) {
        int size = parseSize(context, value);
        return size < 0 ? 0 : size;
    }

    /** A size in standard units to whole pixels; -1 when it is no number. */
    public static int parseSize(Context context, String value) {
        if (value == null) {
            return -1;
        }
        String text = value.trim();
        if (text.endsWith("px")) {
            text = text.substring(0, text.length() - 2).trim();
        }
        try {
            Resources resources = context != null ? context.getResources() : Resources.getSystem();
            return Math.round(Float.parseFloat(text) * resources.getDisplayMetrics().density);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** The integers of the text between separators; an entry that is no integer counts as fallback. */
    public static int[] parseIntArray(String value, char separator, int fallback) {
        if (value == null || value.isEmpty()) {
            return null;
        }
        String[] parts = value.split(java.util.regex.Pattern.quote(String.valueOf(separator)), -1);
        int[] result = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            try {
                result[i] = Integer.parseInt(parts[i].trim());
            } catch (NumberFormatException e) {
                result[i] = fallback;
            }
        }
        return result;
    }
}
