/*
 * Supplies fixed font settings for the canvas: sans-serif as the default family, an empty fallback
 * options string, three groups of CSS names each mapped to one platform family, and sans-serif as
 * the only fallback. Each getter builds its value anew on every call.
 */
package canvas.render;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * The canvas's fonts: CSS family names mapped to the platform's families, the default family and
 * the fallbacks.
 */
public class FontConfig {

    public String getDefaultFamilyName() {
        return "sans-serif";
    }

    public String getFallbackOptions() {
        return "";
    }

    /**
     * The keys are whole lists, so a lookup must pass an equal list. For example,
     * get(Arrays.asList("serif", "times", "times new roman")) returns ["serif"], but
     * get(Arrays.asList("times")) returns null.
     */
    public HashMap<List<String>, List<String>> getFontFamilies() {
        HashMap<List<String>, List<String>> families = new HashMap<>();
        families.put(Arrays.asList("sans-serif", "arial", "helvetica"), Arrays.asList("sans-serif"));
        families.put(Arrays.asList("serif", "times", "times new roman"), Arrays.asList("serif"));
        families.put(Arrays.asList("monospace", "courier", "courier new"), Arrays.asList("monospace"));
        return families;
    }

    public List<String> getFallbackFamilies() {
        return new ArrayList<>(Arrays.asList("sans-serif"));
    }
}
