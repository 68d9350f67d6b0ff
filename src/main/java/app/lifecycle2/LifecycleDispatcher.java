/*
 * Fans lifecycle events from the application and its splash and main activities out to the
 * BundleLifecycle list that ServiceLocator.getAll returns. It looks the list up again on each
 * dispatch and calls the entries in list order. It also owns the shared context objects:
 * dispatchAttachBaseContext builds the AppComponent that later app-level and view-create
 * dispatches pass along, and dispatchMainViewCreate builds the main ActivityComponent and keeps it
 * until dispatchMainViewDestroy clears it. Both are exposed through the BundleContextProvider
 * getters. Back-press dispatches stop at the first handler that returns true, and
 * createLayerManager picks the view host for the splash or main screen by an int type.
 */
package app.lifecycle2;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import app.component.ActivityComponentImpl;
import app.component.AppComponentImpl;
import app.host.ViewHost;
import app.inject.ActivityComponent;
import app.inject.AppComponent;

import com.normerio.raffaele.bundle.component.manager.layer.MainLayerManager;
import com.normerio.raffaele.bundle.component.manager.layer.SplashLayerManager;
import com.normerio.raffaele.bundle.interfaces.BundleContextProvider;
import com.normerio.raffaele.bundle.interfaces.BundleDispatcher;
import com.normerio.raffaele.bundle.interfaces.BundleLifecycle;

import service.ServiceLocator;

import java.util.List;

public class LifecycleDispatcher
    implements BundleDispatcher, BundleContextProvider {

    /**
     * Set by dispatchMainViewCreate and cleared once dispatchMainViewDestroy has notified the
     * components; it is null before the main view exists and after it is destroyed.
     */
    private ActivityComponent mActivityContext;
    /**
     * Assigned only in dispatchAttachBaseContext; until that runs, dispatchBeforeAppCreate,
     * dispatchAppCreate and both view-create dispatches pass null along.
     */
    private AppComponent mAppContext;

    @Override
    public ViewHost createLayerManager(Activity mainActivity, int type) {
        // Type 0 yields the splash host and 1 the main host; callers get null for any other value.
        if (type == 0) {
            return new SplashLayerManager(mainActivity);
        } else if (type == 1) {
            return new MainLayerManager(mainActivity);
        }
        return null;
    }

    @Override
    public void dispatchAgreePrivacy() {
        // The list is fetched on every dispatch rather than held in a field, so this class keeps
        // no component list of its own.
        List<BundleLifecycle> components = ServiceLocator.getAll(BundleLifecycle.class);
        for (BundleLifecycle componentHost : components) {
            componentHost.onAgreePrivacy();
        }
    }

    @Override
    public void dispatchAppBackground() {
        List<BundleLifecycle> components = ServiceLocator.getAll(BundleLifecycle.class);
        for (BundleLifecycle componentHost : components) {
            componentHost.onAppBackground();
        }
    }

    @Override
    public void dispatchAppCreate() {
        List<BundleLifecycle> components = ServiceLocator.getAll(BundleLifecycle.class);
        for (BundleLifecycle componentHost : components) {
            // Hands each component the AppComponent built in dispatchAttachBaseContext, so that
            // method has to run before this one.
            componentHost.onAppCreate(mAppContext);
        }
    }

    @Override
    public void dispatchAppForeground() {
        List<BundleLifecycle> components = ServiceLocator.getAll(BundleLifecycle.class);
        for (BundleLifecycle componentHost : components) {
            componentHost.onAppForeground();
        }
    }

    @Override
    public void dispatchBeforeAppCreate() {
        List<BundleLifecycle> components = ServiceLocator.getAll(BundleLifecycle.class);
        for (BundleLifecycle componentHost : components) {
            componentHost.onBeforeAppCreate(mAppContext);
        }
    }

    @Override
    public void dispatchBeforeMainViewCreate(Activity mainActivity) {
        List<BundleLifecycle> components = ServiceLocator.getAll(BundleLifecycle.class);
        for (BundleLifecycle componentHost : components) {
            componentHost.onBeforeMainViewCreate(mainActivity);
        }
    }

    @Override
    public void dispatchBeforeSplashCreate(Activity mainActivity) {
        List<BundleLifecycle> components = ServiceLocator.getAll(BundleLifecycle.class);
        for (BundleLifecycle componentHost : components) {
            componentHost.onBeforeSplashCreate(mainActivity);
        }
    }

    @Override
    public void dispatchComponentAction(BundleLifecycle sender, String actionKey,
        Bundle bundle) {
        List<BundleLifecycle> components = ServiceLocator.getAll(BundleLifecycle.class);
        for (BundleLifecycle componentHost : components) {
            // The loop does not skip the sender, so the sender receives its own action if it is
            // registered; filtering by sender or actionKey is up to each receiver.
            componentHost.onComponentAction(sender, actionKey, bundle);
        }
    }

    @Override
    public void dispatchConfigurationChanged(Configuration newConfig) {
        List<BundleLifecycle> components = ServiceLocator.getAll(BundleLifecycle.class);
        for (BundleLifecycle componentHost : components) {
            componentHost.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void dispatchLowMemory() {
        List<BundleLifecycle> components = ServiceLocator.getAll(BundleLifecycle.class);
        for (BundleLifecycle componentHost : components) {
            componentHost.onLowMemory();
        }
    }

    @Override
    public boolean dispatchMainViewBackPressed() {
        List<BundleLifecycle> components = ServiceLocator.getAll(BundleLifecycle.class);
        for (BundleLifecycle componentHost : components) {
            // Short-circuits: once a component returns true the event counts as consumed and the
            // remaining components are not asked. False comes back only when none handled it, for
            // example when the list is empty.
            if (componentHost.onMainViewBackPressed()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void dispatchMainViewCreate(
        Activity activity,
        ViewHost layerManager,
        Bundle savedInstanceState) {
        // Stored before the loop, so getActivityContext already returns the new component while
        // the components run onMainViewCreate; any previous one is replaced.
        mActivityContext = new ActivityComponentImpl(mAppContext, activity, layerManager,
            savedInstanceState);
        List<BundleLifecycle> components = ServiceLocator.getAll(BundleLifecycle.class);
        for (BundleLifecycle componentHost : components) {
            componentHost.onMainViewCreate(mActivityContext);
        }
    }

    @Override
    public void dispatchMainViewDestroy() {
        List<BundleLifecycle> components = ServiceLocator.getAll(BundleLifecycle.class);
        for (BundleLifecycle componentHost : components) {
            componentHost.onMainViewDestroy();
        }
        // Cleared only after the loop, so components can still reach the activity context through
        // getActivityContext inside onMainViewDestroy.
        mActivityContext = null;
    }

    @Override
    public void dispatchMainViewNewIntent(Intent intent) {
        List<BundleLifecycle> components = ServiceLocator.getAll(BundleLifecycle.class);
        for (BundleLifecycle componentHost : components) {
            componentHost.onMainViewNewIntent(intent);
        }
    }

    @Override
    public void dispatchMainViewPause() {
        List<BundleLifecycle> components = ServiceLocator.getAll(BundleLifecycle.class);
        for (BundleLifecycle componentHost : components) {
            componentHost.onMainViewPause();
        }
    }

    @Override
    public void dispatchMainViewRequestPermissionsResult(int requestCode,
        String[] permissions,
        int[] grantResults) {
        List<BundleLifecycle> components = ServiceLocator.getAll(BundleLifecycle.class);
        for (BundleLifecycle componentHost : components) {
            // The arrays are passed through as received, so each component sees the same
            // permissions and grantResults instances, and any change one makes is visible to the
            // next.
            componentHost.onRequestPermissionsResult(requestCode,
                permissions,
                grantResults);
        }
    }

    @Override
    public void dispatchMainViewResult(int requestCode, int resultCode, Intent data) {
        List<BundleLifecycle> components = ServiceLocator.getAll(BundleLifecycle.class);
        for (BundleLifecycle componentHost : components) {
            componentHost.onMainViewResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void dispatchMainViewResume() {
        List<BundleLifecycle> components = ServiceLocator.getAll(BundleLifecycle.class);
        for (BundleLifecycle componentHost : components) {
            componentHost.onMainViewResume();
        }
    }

    @Override
    public void dispatchMainViewStart() {
        List<BundleLifecycle> components = ServiceLocator.getAll(BundleLifecycle.class);
        for (BundleLifecycle componentHost : components) {
            componentHost.onMainViewStart();
        }
    }

    @Override
    public void dispatchMainViewStop() {
        List<BundleLifecycle> components = ServiceLocator.getAll(BundleLifecycle.class);
        for (BundleLifecycle componentHost : components) {
            componentHost.onMainViewStop();
        }
    }

    @Override
    public void dispatchRejectPrivacy() {
        List<BundleLifecycle> components = ServiceLocator.getAll(BundleLifecycle.class);
        for (BundleLifecycle componentHost : components) {
            componentHost.onRejectPrivacy();
        }
    }

    @Override
    public boolean dispatchSplashBackPressed() {
        List<BundleLifecycle> components = ServiceLocator.getAll(BundleLifecycle.class);
        for (BundleLifecycle componentHost : components) {
            // Same first-true-wins rule as the main-view back press; SplashPrivacyListener answers
            // here through SplashMain.handleBackPressed, which closes an open agreement dialog.
            if (componentHost.onSplashBackPressed()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void dispatchSplashCreate(
        Activity activity,
        ViewHost layerManager,
        Bundle savedInstanceState) {
        // Unlike the main view, the splash component is local: it is given to the components but
        // never stored, so getActivityContext does not return it.
        ActivityComponent activityContext = new ActivityComponentImpl(mAppContext, activity,
            layerManager, savedInstanceState);
        List<BundleLifecycle> components = ServiceLocator.getAll(BundleLifecycle.class);
        for (BundleLifecycle componentHost : components) {
            componentHost.onSplashCreate(activityContext);
        }
    }

    @Override
    public void dispatchSplashDestroy() {
        List<BundleLifecycle> components = ServiceLocator.getAll(BundleLifecycle.class);
        for (BundleLifecycle componentHost : components) {
            componentHost.onSplashDestroy();
        }
    }

    @Override
    public void dispatchTerminate() {
        List<BundleLifecycle> components = ServiceLocator.getAll(BundleLifecycle.class);
        for (BundleLifecycle componentHost : components) {
            componentHost.onTerminate();
        }
    }

    @Override
    public void dispatchTrimMemory(int level) {
        List<BundleLifecycle> components = ServiceLocator.getAll(BundleLifecycle.class);
        for (BundleLifecycle componentHost : components) {
            // The level is forwarded as received; interpreting it is left to each component.
            componentHost.onTrimMemory(level);
        }
    }

    @Override
    public void dispatchAttachBaseContext(Application application) {
        // Replaces any previous AppComponent; every app-level and view-create dispatch after this
        // uses the new instance.
        mAppContext = new AppComponentImpl(application);
    }

    @Override
    public ActivityComponent getActivityContext() {
        // Null before dispatchMainViewCreate and after dispatchMainViewDestroy, including while
        // only the splash screen is up.
        return mActivityContext;
    }

    @Override
    public AppComponent getAppContext() {
        return mAppContext;
    }
}
