/*
 * Applies status and navigation bar appearance through StatusBarHelper and tells other bundle
 * components when a mode changes. When the main view is created it reads immersion flags and
 * default modes from the app config, while the splash screen always gets an immersive, dark status
 * bar. Mode setters taking an Activity dispatch onStatusBarModeChanged or
 * onNavigatorBarModeChanged with an isDark extra when force is true, and their two-argument forms
 * always pass true. The Dialog overload always dispatches.
 */
package statusbar;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import app.inject.ActivityComponent;
import app.inject.AppComponent;
import com.normerio.raffaele.bundle.interfaces.BundleDispatcher;
import com.normerio.raffaele.bundle.interfaces.BundleLifecycleAdapter;
import service.ServiceLocator;
import statusbarapi.ImmersionBarService;

public class StatusBarModule extends BundleLifecycleAdapter implements ImmersionBarService {

    @Override
    public void onAppCreate(AppComponent app) {
        super.onAppCreate(app);
    }

    @Override
    public boolean getDefaultNavigatorBarMode() {
        // Only the exact value "DARK" gives true; a missing key or any other value means light.
        String mode = mAppContext.getConfig().getValue("NAVIGATOR_BAR_MODE");
        return "DARK".equals(mode);
    }

    @Override
    public boolean getDefaultStatusBarMode() {
        String mode = mAppContext.getConfig().getValue("STATUS_BAR_MODE");
        return "DARK".equals(mode);
    }

    @Override
    public void onMainViewCreate(ActivityComponent activity) {
        super.onMainViewCreate(activity);
        // Boolean.parseBoolean is true only for "true" in any letter case, so an absent or
        // different value passes false.
        immersiveStatusBar(activity.getActivity(), Boolean.parseBoolean(mAppContext.getConfig().getValue("IS_IMMERSION_STATUS_BAR")));
        immersiveNavigatorBar(activity.getActivity(), Boolean.parseBoolean(mAppContext.getConfig().getValue("IS_IMMERSION_NAVIGATOR_BAR")));
        // Modes are set after immersion, and both calls dispatch change events because the
        // two-argument setters force them.
        setStatusBarMode(activity.getActivity(), getDefaultStatusBarMode());
        setNavigatorBarMode(activity.getActivity(), getDefaultNavigatorBarMode());
    }

    @Override
    public void onSplashCreate(ActivityComponent activity) {
        super.onSplashCreate(activity);
        // StatusBarHelper is called directly here, so the splash screen sends no mode-change
        // event.
        StatusBarHelper.immersiveStatusBar(activity.getActivity(), true);
        StatusBarHelper.setStatusBarMode(activity.getActivity(), true);
    }

    public void immersiveNavigatorBar(Activity activity, boolean immersion) {
        StatusBarHelper.immersiveNavigatorBar(activity, immersion);
    }

    @Override
    public void immersiveStatusBar(Activity activity, boolean immersion) {
        StatusBarHelper.immersiveStatusBar(activity, immersion);
    }

    @Override
    public void setNavigatorBarMode(Activity activity, boolean dark) {
        setNavigatorBarMode(activity, dark, true);
    }

    @Override
    public void setStatusBarMode(Activity activity, boolean dark) {
        setStatusBarMode(activity, dark, true);
    }

    @Override
    public void setNavigatorBarMode(Activity activity, boolean dark, boolean force) {
        // The navigation bar mode is applied to the activity's Window, whereas the status bar mode
        // is applied to the Activity itself.
        StatusBarHelper.setNavigatorBarMode(activity.getWindow(), dark);
        // With force false the bar changes silently, and no component hears of it.
        if (force) {
            dispatchNavigatorBarModeChanged(dark);
        }
    }

    @Override
    public void setStatusBarMode(Activity activity, boolean dark, boolean force) {
        StatusBarHelper.setStatusBarMode(activity, dark);
        if (force) {
            dispatchStatusBarModeChanged(dark);
        }
    }

    /**
     * Takes no force flag, so every call dispatches onStatusBarModeChanged.
     */
    public void setStatusBarMode(Dialog activity, boolean dark) {
        StatusBarHelper.setStatusBarMode(activity, dark);
        dispatchStatusBarModeChanged(dark);
    }

    public void hideNavigatorBar(Activity activity, boolean hide) {
        StatusBarHelper.hideNavigatorBar(activity, hide);
    }

    public void hideStatusBar(Activity activity, boolean hide) {
        StatusBarHelper.hideStatusBar(activity, hide);
    }

    private void dispatchNavigatorBarModeChanged(boolean isDark) {
        Bundle data = new Bundle();
        data.putBoolean("isDark", isDark);
        BundleDispatcher dispatcher =
                ServiceLocator.get(BundleDispatcher.class);
        // Receivers read the boolean "isDark" from the Bundle sent under the action name
        // onNavigatorBarModeChanged.
        dispatcher.dispatchComponentAction(this, "onNavigatorBarModeChanged", data);
    }

    private void dispatchStatusBarModeChanged(boolean isDark) {
        Bundle data = new Bundle();
        data.putBoolean("isDark", isDark);
        BundleDispatcher dispatcher =
                ServiceLocator.get(BundleDispatcher.class);
        dispatcher.dispatchComponentAction(this, "onStatusBarModeChanged", data);
    }
}
