/*
 * Computes MD5 digests of strings, byte arrays, streams and files and returns them as hex text.
 * Every path ends in a MessageDigest followed by HexUtils.toHex. Failures never escape: the stream
 * and file variants return null, and the byte and string variants return the caller's default
 * value.
 */
package app.codec;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public abstract class Md5Utils {

    /**
     * Calls the full string variant with upperCase false and null as the value returned on
     * failure.
     */
    public static String md5(String text) {
        return md5(text, null, false);
    }

    /**
     * The stream and file shortcuts pass upperCase true, unlike the string shortcut.
     */
    public static String md5(InputStream is) {
        return md5(is, true);
    }

    public static String md5(File file) {
        return md5(file, true);
    }

    public static String md5(File file, boolean upperCase) {
        FileInputStream is = null;
        try {
            is = new FileInputStream(file);
            String value = md5(is, upperCase);
            return value;
        } catch (Throwable e) {
        } finally {
            closeQuietly(is);
        }
        return null;
    }

    public static String md5(InputStream is, boolean upperCase) {
        try {
            MessageDigest m = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[1024];
            int len;
            // Reads 1 KB at a time until the end of the stream. The stream is not closed here, so
            // the caller closes it; the file variant closes its own stream in its finally block.
            while ((len = is.read(buffer)) != -1) {
                m.update(buffer, 0, len);
            }
            byte[] result = m.digest();
            return HexUtils.toHex(result, upperCase);
        } catch (Throwable e) {
            return null;
        }
    }

    public static String md5(byte[] buffer, String defVal, boolean upperCase) {
        try {
            MessageDigest m = MessageDigest.getInstance("MD5");
            m.update(buffer);
            byte[] result = m.digest();
            return HexUtils.toHex(result, upperCase);
        } catch (Exception e) {
            return defVal;
        }
    }

    public static String md5(String text, String defVal, boolean upperCase) {
        try {
            return md5(text.getBytes("UTF-8"), defVal, upperCase);
        } catch (Exception e) {
            return defVal;
        }
    }

    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (Exception e) {
        }
    }
}
