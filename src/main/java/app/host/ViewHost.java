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

}
