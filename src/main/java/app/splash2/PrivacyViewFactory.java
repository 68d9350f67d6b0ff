/*
 * Builds the privacy panel for SplashMain; each call returns a new PrivacyAgreementView, which
 * inflates its layout into the container when constructed.
 */
package app.splash2;

import android.app.Activity;
import android.view.ViewGroup;

import app.info.AppInfo;

public abstract class PrivacyViewFactory {

    public static BasePrivacyView create(Activity activity, ViewGroup container, AppInfo context,
        BasePrivacyView.PrivacyCallback callback) {
        return new PrivacyAgreementView(activity, container, context, callback);
    }
}
