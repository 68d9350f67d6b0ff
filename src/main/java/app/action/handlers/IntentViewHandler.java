/*
 * Hands the "url" parameter to the platform as an ACTION_VIEW intent from the component's
 * activity, so whichever app is registered for that URI handles it; the replace variant navigates
 * back first.
 */
package app.action.handlers;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.util.Map;

import app.inject.ActivityComponent;

import app.navigator.Navigator;

public class IntentViewHandler implements Navigator {

    @Override
    public boolean tryReplace(ActivityComponent comp, Map params) {
        comp.getActionComponent().navigateBack(comp, 1000, "", "");
        return tryOpen(comp, params);
    }

    @Override
    public boolean tryOpen(ActivityComponent comp, Map params) {
        String url = (String) params.get("url");
        // Any throwable from parsing or starting, such as no activity matching the URI, yields
        // false instead of propagating.
        try {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            Activity activity = comp.getActivity();
            activity.startActivity(intent);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }
}
