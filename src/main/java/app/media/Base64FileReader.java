/*
 * Reads a whole file into memory and returns it as URL-safe, unwrapped Base64, or an empty string
 * if reading or encoding fails.
 */
package app.media;

import java.io.File;

import app.ajx.util.FileUtils;

import app.codec.Base64Utils;

public abstract class Base64FileReader {
    public static String readFileAsBase64(File file) {
        try {
            byte[] buffer = FileUtils.readBytes(file);
            return Base64Utils.encodeBase64ToString(buffer);
        } catch (Throwable e) {
        }
        return "";
    }
}
