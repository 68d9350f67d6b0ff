/*
 * Opens a script page through the action component. It picks the dialog page name when the JSON in
 * the "jsData" parameter carries a true isDialogPage flag, and the normal page name otherwise; the
 * replace variant navigates back first and then opens.
 */
package app.action.handlers;

import android.text.TextUtils;

import java.util.Map;

import org.json.JSONObject;

import app.inject.ActivityComponent;

import app.navigator.Navigator;

public class DialogPageHandler implements Navigator {

  @Override
  public boolean tryReplace(ActivityComponent comp, Map params) {
    // Navigates back with empty data and type before opening; that pairing is what separates a
    // replace from a plain open.
    comp.getActionComponent().navigateBack(comp, 1000, "", "");
    return tryOpen(comp, params);
  }

  @Override
  public boolean tryOpen(ActivityComponent comp, Map params) {
    String pageName;
    if (isDialogPage(params)) {
      pageName = "com.normerio.reffaele.ajx3.dialog";
    } else {
      pageName = "com.normerio.reffaele.ajx3";
    }
    comp.getActionComponent().navigate(comp, 1000, pageName, params);
    return true;
  }

  // this flag is used to open ajx3page as dialog Activity
  public final boolean isDialogPage(Map params) {
    // jsData must be a JSON string, because a non-string value or malformed JSON throws inside the
    // try and yields false. Example: {"isDialogPage":"1"} gives true and {"isDialogPage":"yes"}
    // gives false.
    Object jsData = params.get("jsData");
    if (jsData == null) {
      return false;
    }
    try {
      JSONObject object = new JSONObject((String)jsData);
      if (object.has("isDialogPage")) {
        String isDialog = object.getString("isDialogPage");
        if (!TextUtils.isEmpty(isDialog) &&
            isTrueValue(isDialog)) {
          return true;
        }
      }
    } catch (Exception e) {
    }
    return false;
  }

  /**
   * Only the exact strings "true" and "1" count, so "TRUE" or "yes" return false, and so does
   * null.
   */
  public final boolean isTrueValue(String isDialog) {
    return TextUtils.equals(isDialog, "true") || TextUtils.equals(isDialog, "1");
  }

}
