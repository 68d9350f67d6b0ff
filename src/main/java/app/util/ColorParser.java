/*
 * Parses color strings into ARGB ints, first adding a missing '#', removing a 0x prefix and
 * reordering eight-digit RRGGBBAA values for Color.parseColor.
 */
package app.util;

import android.graphics.Color;
import android.text.TextUtils;

public abstract class ColorParser {

    public static int parseColor(String s) {
        return parseColorOrDefault(s, 0xFF000000);
    }
    public static int parseColorOrDefault(String s, int defaultColor) {
        if (TextUtils.isEmpty(s) || TextUtils.equals(s, "#00000000")) {
            return Color.TRANSPARENT;
        }
        if (s.length() > 0 && s.charAt(0) != '#') {
            s = "#" + s;
        }
        if (s.length() > 2 && s.charAt(1) == '0' && s.charAt(2) == 'x') {
            s = "#" + s.substring(3);
        }
        // #RRGGBBAA -> #AARRGGBB
        if (s.length() == 9 && s.charAt(0) == '#') {
            // Moves the last two digits to the front, so "#FF000080" becomes "#80FF0000". A
            // "0x11223344" input also reaches this step after the earlier ones and becomes
            // "#44112233".
            s = "#" + s.substring(7) + s.substring(1, 7);
        }
        try {
            return Color.parseColor(s);
        } catch (Exception e) {
            e.printStackTrace();
            return defaultColor;
        }
    }
}
