package app.media;

import android.app.Activity;
import android.content.Intent;

import com.normerio.raffaele.picker.image.internal.ui.MediaPickerActivity;

import java.util.Set;

import app.image2.ImageLoader;
import entity.MediaManager;
import media.Platform;
import provider.FileProviderConfig;

/**
 * Sets up the image/video picker (kept in MediaManager for its screens) and starts it; the picked
 * files come back to the activity's onActivityResult under "extra_result_selection".
 */
public final class SelectionCreator {
    private final ImagePickerBuilder builder;
    private final MediaManager options;

    @SuppressWarnings("unchecked")
    public SelectionCreator(ImagePickerBuilder builder, Set mimeTypes, boolean mediaTypeExclusive) {
        this.builder = builder;
        options = MediaManager.getInstance();
        options.reset();
        options.mimeTypes = (Set<Platform>) mimeTypes;
        options.mediaTypeExclusive = mediaTypeExclusive;
        options.enabled = true;
    }

    public SelectionCreator setShowCamera(boolean showCamera) {
        options.showCamera = showCamera;
        return this;
    }

    public SelectionCreator setThemeResId(int themeResId) {
        options.themeResId = themeResId;
        return this;
    }

    public SelectionCreator setFileProvider(FileProviderConfig fileProvider) {
        options.fileProvider = fileProvider;
        return this;
    }

    public SelectionCreator setImageLoader(ImageLoader loader) {
        options.loader = loader;
        return this;
    }

    public SelectionCreator setVideoEnabled(boolean videoEnabled) {
        options.videoEnabled = videoEnabled;
        return this;
    }

    public SelectionCreator setOnlyCamera(boolean onlyCamera) {
        options.onlyCamera = onlyCamera;
        return this;
    }

    public SelectionCreator setPreviewEnabled(boolean previewEnabled) {
        options.previewEnabled = previewEnabled;
        return this;
    }

    public SelectionCreator setEditable(boolean editable) {
        options.editable = editable;
        return this;
    }

    public SelectionCreator setMaxCount(int maxCount) {
        options.maxCount = maxCount;
        options.checkedNumMode = maxCount > 1;
        return this;
    }

    /** The largest file that can be picked, in MB. */
    public SelectionCreator setMaxLength(int maxLength) {
        options.maxLength = maxLength;
        return this;
    }

    public SelectionCreator setApplyButtonText(String applyButtonText) {
        options.applyButtonText = applyButtonText;
        return this;
    }

    public void start(int requestCode) {
        Activity activity = builder.getActivity();
        if (activity != null) {
            activity.startActivityForResult(new Intent(activity, MediaPickerActivity.class), requestCode);
        }
    }
}
