/*
 * Bundle lifecycle plugin that exposes a single SafeAreaManager as the app's SafeAreaProvider. The
 * manager is attached to the activity when the main view is created, and before that getSafeArea
 * returns an empty Rect. Listener registration and removal go straight to the manager. onAppCreate
 * and onMainViewDestroy only call the superclass.
 */
package app.safearea;

import android.graphics.Rect;

import com.normerio.raffaele.bundle.interfaces.BundleLifecycleAdapter;

import app.inject.ActivityComponent;
import app.inject.AppComponent;

import app.safearea.api.SafeAreaListener;
import app.safearea.api.SafeAreaProvider;

public class SafeAreaPlugin extends BundleLifecycleAdapter implements SafeAreaProvider {

    private final SafeAreaManager mSafeAreaManager = new SafeAreaManager();

    @Override
    public void onMainViewCreate(ActivityComponent activityComponent) {
        super.onMainViewCreate(activityComponent);
        mSafeAreaManager.attach(activityComponent.getActivity());
    }

    @Override
    public Rect getSafeArea() {
        return mSafeAreaManager.getSafeArea();
    }

    @Override
    public void onAppCreate(AppComponent appComponent) {
        super.onAppCreate(appComponent);
    }

    @Override
    public void onMainViewDestroy() {
        super.onMainViewDestroy();
    }

    @Override
    public void registerSafeAreaChangedListener(SafeAreaListener safeAreaListener) {
        mSafeAreaManager.addListener(safeAreaListener);
    }

    @Override
    public void unRegisterSafeAreaChangedListener(SafeAreaListener safeAreaListener) {
        mSafeAreaManager.removeListener(safeAreaListener);
    }
}
