/*
 * Opens the "url" parameter in the app's web view page by navigating with a fresh map that holds
 * only that URL; replace navigates back first. The result is always true, even for a null URL,
 * because nothing is checked here.
 */
package app.action.handlers;

import java.util.HashMap;
import java.util.Map;

import app.inject.ActivityComponent;

import app.navigator.Navigator;

public class WebViewHandler implements Navigator {

  @Override
  public boolean tryReplace(ActivityComponent comp, Map params) {
    comp.getActionComponent().navigateBack(comp, 1000, "", "");
    return openWebViewUrl(comp, (String) params.get("url"));
  }

  @Override
  public boolean tryOpen(ActivityComponent comp, Map params) {
    return openWebViewUrl(comp, (String) params.get("url"));
  }

  public final boolean openWebViewUrl(ActivityComponent comp, String url) {
    Map<String, String> params = new HashMap<>(2);
    params.put("url", url);
    comp.getActionComponent().navigate(comp, 1000, "com.normerio.reffaele.webview", params);
    return true;
  }
}
