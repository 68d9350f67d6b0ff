package app.navigation;

import android.app.Activity;

import java.util.Map;

/**
 * Page navigation callbacks; the Map parameters are untyped and passed through as given.
 */
public interface PageNavigator {

    void onOpenPage(Map params);

    void onBack(Object result, String name);

    void onReplacePage(Map params);

    void onOpenMain(Activity activity);
}
