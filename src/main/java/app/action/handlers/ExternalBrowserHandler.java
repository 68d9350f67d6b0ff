/*
 * Opens the "url" parameter in an external viewer with an ACTION_VIEW intent, started as a new
 * task from the component's activity; the replace variant navigates back first. The incoming value
 * is expected to wrap an http(s) address after a scheme prefix.
 */
package app.action.handlers;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.util.Map;

import app.inject.ActivityComponent;

import app.navigator.Navigator;

public class ExternalBrowserHandler implements Navigator {

  @Override
  public boolean tryReplace(ActivityComponent comp, Map params) {
    comp.getActionComponent().navigateBack(comp, 1000, "", "");
    return openInBrowser(comp, (String) params.get("url"));
  }

  @Override
  public boolean tryOpen(ActivityComponent comp, Map params) {
    return openInBrowser(comp, (String) params.get("url"));
  }

  public final boolean openInBrowser(ActivityComponent component, String url) {
    // An empty or missing URL is reported as handled without opening anything.
    if (TextUtils.isEmpty(url)) {
      return true;
    }
    
    // strip the scheme prefix and open the remaining http(s) address
    url = url.substring(url.indexOf("://") + 3);
    if (!url.startsWith("http") && !url.startsWith("https")) {
      return true;
    }

    try {
      Intent intent = new Intent();
      intent.setAction(Intent.ACTION_VIEW);
      intent.setData(Uri.parse(url));
      // NEW_TASK starts the viewer in its own task. If the start fails, for instance because no
      // app matches the URI, the method returns false.
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      Activity v = component.getActivity();
      v.startActivity(intent);
      return true;
    } catch (Throwable e) {
      return false;
    }
  }

}
