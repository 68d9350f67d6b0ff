package media;

import java.util.EnumSet;
import java.util.Set;

/**
 * The kinds of media the image picker lists, by MIME type.
 */
public enum Platform {
    JPEG("image/jpeg"),
    PNG("image/png"),
    GIF("image/gif"),
    BMP("image/bmp"),
    WEBP("image/webp"),
    MPEG("video/mpeg"),
    MP4("video/mp4"),
    QUICKTIME("video/quicktime"),
    THREEGPP("video/3gpp"),
    MKV("video/x-matroska"),
    WEBM("video/webm"),
    AVI("video/avi");

    public final String mimeType;

    Platform(String mimeType) {
        this.mimeType = mimeType;
    }

    public boolean isVideo() {
        return mimeType.startsWith("video/");
    }

    /** Every kind; a new set each call, for the caller to change. */
    public static Set<Platform> getAllMimeTypes() {
        return EnumSet.allOf(Platform.class);
    }

    /** The image kinds, GIF only when asked for. */
    public static Set<Platform> getImageMimeTypes(boolean supportGif) {
        Set<Platform> types = EnumSet.of(JPEG, PNG, BMP, WEBP);
        if (supportGif) {
            types.add(GIF);
        }
        return types;
    }
}
