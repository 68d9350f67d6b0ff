package app.host;

import android.view.ViewGroup;

import app.inject.ActivityComponent;

import java.util.Map;

/**
 * Hosts views addressed by integer id within an activity component and dispatches named events to
 * them.
 */
public interface ViewHost {
    void bindView(ActivityComponent activityComponent, int viewId, String viewName, Map params);

    ViewGroup getViewAt(int supertype);

    boolean isVisible();

    void dispatchEvent(ActivityComponent activityComponent, int viewId, Object val, String eventName);

    ViewGroup getView();

    default ViewGroup getLayer(int supertype) {
        return getViewAt(supertype);
    }

    /**
     * Whether navigation held while the main view was paused waits for a page to be created
     * instead of running on resume. No host holds it: an empty page layer (isVisible) is where
     * the first page opens, and a layer with pages takes new ones at once.
     */
    default boolean isBusy() {
        return false;
    }

    default void navigate(ActivityComponent activityComponent, int viewId, String viewName, Map params) {
        bindView(activityComponent, viewId, viewName, params);
    }

    default void navigateBack(ActivityComponent activityComponent, int viewId, Object val, String eventName) {
        dispatchEvent(activityComponent, viewId, val, eventName);
    }
}
