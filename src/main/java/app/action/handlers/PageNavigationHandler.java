/*
 * Navigates to the page named by the "page" parameter and passes the whole parameter map along,
 * but only when the action provider knows a class for that name; replace navigates back first.
 */
package app.action.handlers;

import java.util.Map;

import app.inject.ActivityComponent;

import app.navigator.Navigator;

public class PageNavigationHandler implements Navigator {

  @Override
  public boolean tryReplace(ActivityComponent comp, Map params) {
    comp.getActionComponent().navigateBack(comp, 1000, "", "");
    return tryOpen(comp, params);
  }

  public final boolean openPage(ActivityComponent comp, Map params) {
    String page = (String) params.get("page");
    if (page == null) {
      return false;
    }

    // The class lookup is only an existence check, since navigation itself uses the page name; an
    // unknown name returns false without navigating.
    Class<?> compCls = comp.getActionProvider().getActionClass(page);
    if (compCls == null) {
      return false;
    }

    comp.getActionComponent().navigate(comp, 1000, page, params);
    return true;
  }

  @Override
  public boolean tryOpen(ActivityComponent comp, Map params) {
    return openPage(comp, params);
  }
}
