package image;

import java.util.HashMap;
import java.util.Map;

/**
 * The fonts pages may name by family: each family with the asset path of its font file.
 */
public abstract class FontRegistry {
    public static final Map<String, String> typefaces = new HashMap<>();
}
