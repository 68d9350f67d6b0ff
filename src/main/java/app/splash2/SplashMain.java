/*
 * Drives the splash screen. On creation it either finishes a splash that was only brought back to
 * the front from the launcher, opens the main page straight away when consent is already stored,
 * or builds the privacy agreement UI and waits for the user. Consent is kept as a boolean in the
 * namespace_splash preference store. Agreeing stores it, notifies components through
 * BundleDispatcher, opens the main page and finishes the splash, while rejecting notifies
 * components and finishes without storing anything. The mainOpened flag keeps one instance from
 * opening the main page twice.
 */
package app.splash2;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;

import androidx.appcompat.widget.AppCompatTextView;

import app.inject.ActivityComponent;
import app.inject.AppComponent;
import app.navigation.PageNavigator;

import com.normerio.raffaele.bundle.interfaces.BundleDispatcher;

import service.ServiceLocator;

import storage.ConfigStore;
import storage.PreferenceStore;

import java.util.Set;

public class SplashMain {

    public final AppComponent appContext;
    public BasePrivacyView agreementView;
    /**
     * Set on the first openMain call and never reset, so the agree handler and the already-agreed
     * branch cannot both navigate.
     */
    public boolean mainOpened = false;

    public SplashMain(AppComponent appContext) {
        this.appContext = appContext;
    }

    /**
     * Reads the stored consent and defaults to false when the key has never been written.
     */
    public static boolean isPrivacyAgreed() {
        return ServiceLocator.get(ConfigStore.class).get("namespace_splash")
            .getBoolean("is_agree_user_privacy", false);
    }

    /**
     * True only for an intent whose action is MAIN and whose categories include LAUNCHER; a null
     * or empty action, or a null or empty category set, gives false.
     */
    public final boolean isLauncherIntent(Activity activity) {
        String action = activity.getIntent().getAction();
        boolean isMain = !TextUtils.isEmpty(action) && action.contentEquals(
            Intent.ACTION_MAIN);
        if (isMain) {
            Set<String> categories = activity.getIntent().getCategories();
            if (categories == null || categories.isEmpty()) {
                return false;
            }

            for (String category : categories) {
                if (category.contentEquals(Intent.CATEGORY_LAUNCHER)) {
                    return true;
                }
            }
        }
        return false;
    }

    public void handleSplashCreate(ActivityComponent activityContext) {
        // 任务已存在时从桌面再次启动，直接关闭闪屏
        if (!activityContext.getActivity().isTaskRoot()) {
            Intent intent = activityContext.getActivity().getIntent();
            if (intent != null) {
                // Masks out every flag except BROUGHT_TO_FRONT, so the comparison passes whenever
                // that bit is set, whatever other flags accompany it.
                int flag = intent.getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT;
                if (isLauncherIntent(activityContext.getActivity())
                    && flag == Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) {
                    activityContext.getActivity().finish();
                    return;
                }
            }
        }

        this.showPrivacyIfNeeded(activityContext);
    }

    public final void showPrivacyIfNeeded(ActivityComponent activityContext) {
        if (!isPrivacyAgreed()) {
            // The splash layout and then the agreement view are both inflated into the same
            // container that getViewAt(20000) returns.
            LayoutInflater
                .from(activityContext.getActivity())
                .inflate(LayoutRes.splashLayout, activityContext.getActionComponent().getViewAt(20000),
                    true);

            activityContext
                .getActivity()
                .findViewById(IdRes.splashBackground)
                .setBackground(appContext.getConfig().getIcon(activityContext.getActivity()));

            ((AppCompatTextView) activityContext
                .getActivity()
                .findViewById(IdRes.titleText))
                .setText(appContext.getConfig().getAppName(activityContext.getActivity()));

            agreementView = PrivacyViewFactory
                .create(activityContext.getActivity(), activityContext.getActionComponent().getViewAt(20000),
                    activityContext.getConfig(), new BasePrivacyView.PrivacyCallback() {
                        @Override
                        public void onReject() {
                            ServiceLocator.get(BundleDispatcher.class)
                                .dispatchRejectPrivacy();
                            activityContext.getActivity().finish();
                        }

                        @Override
                        public void onAgree() {
                            PreferenceStore splashStore = ServiceLocator.get(ConfigStore.class).get("namespace_splash");
                            // Re-checking the stored flag makes repeated taps harmless: only the
                            // first tap stores consent and continues.
                            if (splashStore.getBoolean("is_agree_user_privacy", false)) {
                                return;
                            }

                            // Consent is written before the dispatch, so listeners such as
                            // SplashPrivacyListener read true from isPrivacyAgreed.
                            splashStore.putBoolean("is_agree_user_privacy", true);
                            ServiceLocator.get(BundleDispatcher.class)
                                .dispatchAgreePrivacy();
                            openMain(activityContext);
                            activityContext.getActivity().finish();
                        }
                    });

            // Must follow create, which only inflates the layout; colors, text and click handlers
            // are applied here.
            agreementView.setupViews();
        } else {
            openMain(activityContext);
            activityContext.getActivity().finish();
        }
    }

    public final void openMain(ActivityComponent activityContext) {
        if (!mainOpened) {
            mainOpened = true;
            ServiceLocator.get(PageNavigator.class)
                .onOpenMain(activityContext.getActivity());
        }
    }

    /**
     * False when no agreement view was built, for example when consent was already stored, so the
     * back press goes on to the other components.
     */
    public boolean handleBackPressed() {
        return agreementView != null && agreementView.dismissDialog();
    }
}
