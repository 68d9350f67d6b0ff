/*
 * Shows a splash layer over the main activity and removes it once the first page render is
 * reported. Before the main view exists it applies the theme id from ThemeRes; when the main view
 * is created it opens the layer and sets isShowSplash; a later "onAjx3PageFirstRender" action
 * closes the layer by the same id. With no MVP activity context either step is skipped and a
 * trace_log action is dispatched instead.
 */
package app.splash;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import app.inject.ActivityComponent;

import com.normerio.raffaele.bundle.interfaces.BundleDispatcher;
import com.normerio.raffaele.bundle.interfaces.BundleLifecycle;
import com.normerio.raffaele.bundle.interfaces.BundleLifecycleAdapter;
import com.normerio.raffaele.pages.fragmentcontainer.page.PageBundle;
import com.normerio.raffaele.pages.fragmentcontainer.page.utils.AMapPageFramework;
import com.normerio.raffaele.pages.mvp.MvpActivityContext;
import com.normerio.raffaele.theme.SplashLayer;

import service.ServiceLocator;

import java.util.HashMap;

/**
 * 功能：app Splash启动页组件
 */
public class SplashComponent extends BundleLifecycleAdapter {

    /**
     * Set only after the layer has been opened, so the finish step never runs when opening was
     * skipped.
     */
    private boolean isShowSplash = false;

    @Override
    public void onBeforeMainViewCreate(Activity activity) {
        super.onBeforeMainViewCreate(activity);
        // Android applies a theme set through setTheme only to views inflated afterwards, so this
        // must run before the main view is built.
        activity.setTheme(ThemeRes.resourceId);
    }

    @Override
    public void onMainViewCreate(ActivityComponent activityComponent) {
        super.onMainViewCreate(activityComponent);
        MvpActivityContext mvpActivityContext = AMapPageFramework.getMvpActivityContext();
        if (mvpActivityContext == null) {
            onSplashLayerContextNull("openSplashLayer");
            return;
        }
        PageBundle pageBundle = new PageBundle();
        // finishLayer later closes the layer by this id, so both strings must stay equal.
        pageBundle.putObject("id", "GLOBAL_SPLASH_VIEW_LAYER");
        mvpActivityContext.getGlobalDialogViewLayerManager().openLayer(SplashLayer.class, pageBundle);
        isShowSplash = true;
    }

    @Override
    public void onComponentAction(BundleLifecycle bundle, String action, Bundle actionBundle) {
        super.onComponentAction(bundle, action, actionBundle);
        if (!isShowSplash || !TextUtils.equals(action, "onAjx3PageFirstRender")) {
            return;
        }
        MvpActivityContext mvpActivityContext = AMapPageFramework.getMvpActivityContext();
        if (mvpActivityContext == null) {
            onSplashLayerContextNull("finishSplashLayer");
            return;
        }
        mvpActivityContext.getGlobalDialogViewLayerManager().finishLayer("GLOBAL_SPLASH_VIEW_LAYER");
    }

    /**
     * Records which step lacked a context as flag plus "ContextNull", under category "theme" with
     * level "f" and an empty data map.
     */
    private void onSplashLayerContextNull(String flag) {
        Bundle bundle = new Bundle();
        bundle.putString("evct", "theme");
        bundle.putString("evac", flag + "ContextNull");
        bundle.putString("level", "f");
        HashMap<String, Object> dataMap = new HashMap<>(0);
        bundle.putSerializable("data", dataMap);
        BundleDispatcher bundleDispatcher = ServiceLocator.getService(BundleDispatcher.class);
        bundleDispatcher.dispatchComponentAction(this, "trace_log", bundle);
    }

}
