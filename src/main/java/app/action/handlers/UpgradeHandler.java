/*
 * Triggers an upgrade check on the DownloadService taken from the service locator whenever it is
 * opened or replaced; replace navigates back first. Both entry points return true regardless of
 * what the check finds.
 */
package app.action.handlers;

import java.util.Map;

import app.inject.ActivityComponent;

import app.navigator.Navigator;

import service.ServiceLocator;

import upgradeapi.DownloadService;

public class UpgradeHandler implements Navigator {

  @Override
  public boolean tryReplace(ActivityComponent comp, Map params) {
    comp.getActionComponent().navigateBack(comp, 1000, "", "");
    checkUpgrade(params, comp);
    return true;
  }

  @Override
  public boolean tryOpen(ActivityComponent comp, Map params) {
    checkUpgrade(params, comp);
    return true;
  }

  public final void checkUpgrade(Map params, ActivityComponent comp) {
    //upgrade
    ServiceLocator.getService(DownloadService.class).checkUpgrade();
  }
}
