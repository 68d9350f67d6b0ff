/*
 * The concrete privacy panel: it supplies the privacy agreement layout for the base constructor to
 * inflate, and a string resource read from the activity serves as its title and its HTML content.
 */
package app.splash2;

import android.app.Activity;
import android.view.ViewGroup;

import app.info.AppInfo;

public class PrivacyAgreementView extends BasePrivacyView {

    public PrivacyAgreementView(Activity activity, ViewGroup parent, AppInfo context, PrivacyCallback callback) {
        super(activity, parent, context, callback);
    }

    @Override
    public int getLayoutId() {
        return LayoutRes.privacyAgreementLayout;
    }

    @Override
    public String getTitleText() {
        return activity.getString(StringRes.titleString);
    }
}
