/*
 * Connects the splash logic to the bundle lifecycle. It copies stored privacy consent into the app
 * config under isAgreePrivacy when the app is created and again after consent is given. It builds
 * a SplashMain for each splash creation and forwards the splash back key to it until the splash is
 * destroyed.
 */
package app.splash2;

import app.inject.ActivityComponent;
import app.inject.AppComponent;

import com.normerio.raffaele.bundle.interfaces.BundleLifecycleAdapter;

public class SplashPrivacyListener extends BundleLifecycleAdapter {

        private SplashMain mSplashMain;

        @Override
        public void onAgreePrivacy() {
            super.onAgreePrivacy();
            mAppContext.getConfig().put("isAgreePrivacy", SplashMain.isPrivacyAgreed());
        }

        @Override
        public void onAppCreate(AppComponent appContext) {
            super.onAppCreate(appContext);
            appContext.getConfig().put("isAgreePrivacy", SplashMain.isPrivacyAgreed());
        }

        @Override
        public void onSplashCreate(ActivityComponent context) {
            super.onSplashCreate(context);
            // A new SplashMain for each splash, so mainOpened starts false every time.
            mSplashMain = new SplashMain(mAppContext);
            mSplashMain.handleSplashCreate(context);
        }

        @Override
        public void onSplashDestroy() {
            super.onSplashDestroy();
            mSplashMain = null;
        }

        @Override
        public boolean onSplashBackPressed() {
            return mSplashMain.handleBackPressed();
        }
    }
