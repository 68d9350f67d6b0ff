/*
 * Thin wrappers over the platform Base64 codec. Every method uses the URL-safe alphabet ('-' and
 * '_' in place of '+' and '/') with no line breaks, and converts between text and bytes as UTF-8.
 */
package app.codec;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public abstract class Base64Utils {

    public static byte[] encodeBase64(byte[] b) {
        return Base64.encode(b, Base64.URL_SAFE|Base64.NO_WRAP);
    }

    public static String encodeBase64ToString(byte[] data) {
        byte[] result = Base64.encode(data, Base64.URL_SAFE|Base64.NO_WRAP);
        return new String(result, StandardCharsets.UTF_8);
    }

    public static String encodeBase64(String text) {
        byte[] result = Base64.encode(text.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE|Base64.NO_WRAP);
        return new String(result, StandardCharsets.UTF_8);
    }

    /**
     * The input must be URL-safe Base64; malformed input makes the platform decoder throw
     * IllegalArgumentException.
     */
    public static String decodeBase64(String base64) {
        byte[] content = Base64.decode(base64, Base64.URL_SAFE|Base64.NO_WRAP);
        return new String(content, StandardCharsets.UTF_8);
    }
}
