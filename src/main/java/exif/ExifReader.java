package exif;

import androidx.exifinterface.media.ExifInterface;

import java.io.IOException;

/**
 * Reads the EXIF tags of an image file.
 */
public class ExifReader {

    private final ExifInterface exif;

    public ExifReader(String path) throws IOException {
        exif = new ExifInterface(path);
    }

    public int getInt(String tag, int defaultValue) {
        return exif.getAttributeInt(tag, defaultValue);
    }
}
