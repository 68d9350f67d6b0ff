/*
 * Resolves a page name through the app component's action provider to a class and, if that class
 * is an Activity, starts it from the given activity. launchMainActivity builds a one-entry
 * parameter map holding the main page name and sends it through launchActivity.
 */
package app.action.handlers;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

import app.inject.AppComponent;

public class ActivityLauncher {

  /**
   * Returns false when the "activity" key is missing, when no class is registered for the name,
   * when the class is not an Activity subclass, or when starting the intent throws. It returns
   * true only after startActivity returns.
   */
  public final boolean launchActivity(AppComponent appComponent,
                                      Activity activity, Map params) {
    String page = (String) params.get("activity");
    if (page == null) {
      return false;
    }

    Class<?> cls = appComponent.getActionProvider().getActionClass(page);
    if (cls == null) {
      return false;
    }

    if (!Activity.class.isAssignableFrom(cls)) {
      return false;
    }

    try {
      Intent intent = new Intent();
      intent.setClass(activity, cls);
      // Copies the current intent's data URI onto the new intent so the launched activity sees the
      // same data.
      if (activity.getIntent() != null) {
        intent.setData(activity.getIntent().getData());
      }
      activity.startActivity(intent);
      return true;
    } catch (Throwable e) {
      return false;
    }
  }

  public boolean launchMainActivity(AppComponent appComponent,
                                    Activity activity) {
    Map<String, String> params = new HashMap<>(2);
    params.put("activity", "com.normerio.reffaele.main");
    return launchActivity(appComponent, activity, params);
  }
}
