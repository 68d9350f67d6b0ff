package entity;

import java.util.Set;

import app.image2.ImageLoader;
import media.Platform;
import provider.FileProviderConfig;

/**
 * The image picker's settings for the picker that runs now, set by SelectionCreator. enabled is
 * false until a picker is set up, and the picker's screens close without it.
 */
public final class MediaManager {
    private static final MediaManager INSTANCE = new MediaManager();

    public boolean enabled;
    public Set<Platform> mimeTypes;
    /** Images and videos are not picked together. */
    public boolean mediaTypeExclusive;
    public boolean showCamera;
    public int themeResId;
    public FileProviderConfig fileProvider;
    public ImageLoader loader;
    public boolean videoEnabled;
    public boolean onlyCamera;
    public boolean previewEnabled;
    public boolean editable;
    public int maxCount;
    /** The largest file that can be picked, in MB. */
    public int maxLength;
    public String applyButtonText;
    /** Picks are numbered (more than one can be picked) rather than checked. */
    public boolean checkedNumMode;

    private MediaManager() {
        reset();
    }

    public static MediaManager getInstance() {
        return INSTANCE;
    }

    public void reset() {
        enabled = false;
        mimeTypes = Platform.getAllMimeTypes();
        mediaTypeExclusive = true;
        showCamera = false;
        themeResId = 0;
        fileProvider = null;
        loader = null;
        videoEnabled = true;
        onlyCamera = false;
        previewEnabled = true;
        editable = false;
        maxCount = 1;
        maxLength = 0;
        applyButtonText = null;
        checkedNumMode = false;
    }

    /** Whether the picker lists this MIME type. */
    public boolean accepts(String mimeType) {
        for (Platform type : mimeTypes) {
            if (type.mimeType.equals(mimeType)) {
                return videoEnabled || !type.isVideo();
            }
        }
        return false;
    }
}
