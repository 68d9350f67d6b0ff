/*
 * Parses the "url" parameter as a hierarchical URI and routes it. A non-empty _for_ajx_scheme
 * query goes to the message bridge, host "ajx" opens a script page, and host "webview" with the
 * expected first path segment opens a web view page. tryOpen returns whether one of these routes
 * fired.
 */
package app.action.handlers;

import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.inject.ActivityComponent;

import app.navigator.Navigator;

import service.ServiceLocator;

import app.bridge.MessageBridge;

public class UrlSchemeHandler implements Navigator {

  @Override
  public boolean tryReplace(ActivityComponent comp, Map params) {
    comp.getActionComponent().navigateBack(comp, 1000, "", "");
    return tryOpen(comp, params);
  }

  @Override
  public boolean tryOpen(ActivityComponent comp, Map params) {
    Uri uri = Uri.parse((String) params.get("url"));
    // getQueryParameter throws on opaque URIs, so those are rejected before any query is read.
    if (uri.isOpaque()) {
      return false;
    }

    boolean handled = false;

    // The bridge marker takes priority over the host, so a URI that carries it is forwarded whole
    // even when its host is ajx or webview.
    if (!TextUtils.isEmpty(uri.getQueryParameter("_for_ajx_scheme"))) {
      handled = true;
      ServiceLocator.getService(MessageBridge.class).postMessageToAjx(uri);
    } else {
      String host = uri.getHost();
      if (TextUtils.equals(host, "ajx")) {
        handled = true;
        openAjxPage(comp, uri);
      } else if (TextUtils.equals(host, "webview")) {
        List<String> ps = uri.getPathSegments();
        // Other webview paths, or a URI with no path at all, fall through and leave handled false.
        if (!ps.isEmpty() && TextUtils.equals(ps.get(0), "amaponline")) {
          handled = true;
          openWebViewPage(comp, uri);
        }
      }
    }
    return handled;
  }

  /**
   * Maps the path, data and isDialogPage query values onto a navigation, and absent values become
   * null entries. Example: "?path=p&isDialogPage=1" navigates to the dialog page with url "p" and
   * a null jsData.
   */
  public final void openAjxPage(ActivityComponent comp, Uri uri) {
    String url = uri.getQueryParameter("path");
    String jsData = uri.getQueryParameter("data");
    String isDialog = uri.getQueryParameter("isDialogPage");
    String pageName = null;
    if (TextUtils.equals(isDialog, "true") || TextUtils.equals(isDialog, "1")) {
      pageName = "com.normerio.reffaele.ajx3.dialog";
    } else {
      pageName = "com.normerio.reffaele.ajx3";
    }
    Map<String, String> params = new HashMap<>(2);
    params.put("url", url);
    params.put("jsData", jsData);
    comp.getActionComponent().navigate(comp, 1000, pageName, params);
  }

  /**
   * Forwards only the url query value, so the scheme URI's other query parameters are dropped.
   */
  public final void openWebViewPage(ActivityComponent comp, Uri uri) {
    String url = uri.getQueryParameter("url");
    Map<String, String> params = new HashMap<>(2);
    params.put("url", url);
    comp.getActionComponent().navigate(comp, 1000, "com.normerio.reffaele.webview", params);
  }
}
