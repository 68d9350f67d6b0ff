/*
 * Starts a media selection flow. It holds the starting activity only through a weak reference, so
 * the builder does not keep the activity alive, and hands itself to a SelectionCreator together
 * with the wanted media types.
 */
package app.media;

import android.app.Activity;
import android.content.Intent;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Set;

public final class ImagePickerBuilder {
    public final WeakReference<Activity> activityRef;

    public ImagePickerBuilder(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    public static ImagePickerBuilder create(Activity activity) {
        return new ImagePickerBuilder(activity);
    }

    public SelectionCreator select(Set mediaTypes) {
        return select(mediaTypes, true);
    }

    public SelectionCreator select(Set mediaTypes, boolean enablePush) {
        return new SelectionCreator(this, mediaTypes, enablePush);
    }

    /**
     * Returns null once the activity has been garbage-collected.
     */
    public Activity getActivity() {
        return activityRef.get();
    }

    /**
     * Reads the list stored under "extra_result_selection"; this is null when the result intent
     * has no such extra.
     */
    public static List getSelectionResult(Intent intent) {
        return intent.getParcelableArrayListExtra("extra_result_selection");
    }
}
