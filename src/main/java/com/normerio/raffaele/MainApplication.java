/*
 * Forwards process-level callbacks to the BundleDispatcher obtained from ServiceLocator and
 * registers the splash and main activities under action strings. attachBaseContext dispatches
 * first and registers afterwards. onCreate dispatches a before hook, runs super, attaches a
 * process lifecycle observer and then dispatches app creation. The nested observer turns process
 * start and stop into foreground and background events for the same dispatcher.
 */
package com.normerio.raffaele;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.normerio.raffaele.bundle.interfaces.BundleContextProvider;
import com.normerio.raffaele.bundle.interfaces.BundleDispatcher;

import service.ServiceLocator;

public class MainApplication extends Application {
  @Override
  public void attachBaseContext(Context base) {
    super.attachBaseContext(base);
    // The dispatcher receives this Application, not the raw base context. It runs before the
    // action registrations below.
    provider().dispatchAttachBaseContext(this);

    BundleContextProvider contextProvider = ServiceLocator.get(BundleContextProvider.class);
    // Maps each action string to its activity class in the app context's action provider.
    contextProvider.getAppContext().getActionProvider().register("com.normerio.reffaele.splash", SplashActivity.class);
    contextProvider.getAppContext().getActionProvider().register("com.normerio.reffaele.main", MainActivity.class);
  }

  @Override
  public void onCreate() {
    provider().dispatchBeforeAppCreate();
    super.onCreate();
    // Observes the whole process lifecycle, not a single activity. It is attached before
    // dispatchAppCreate runs.
    ProcessLifecycleOwner.get()
          .getLifecycle()
          .addObserver(new ApplicationObserver());
    provider().dispatchAppCreate();
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    provider().dispatchConfigurationChanged(newConfig);
  }

  @Override
  public void onLowMemory() {
    super.onLowMemory();
    provider().dispatchLowMemory();
  }

  @Override
  public void onTrimMemory(int level) {
    super.onTrimMemory(level);
    provider().dispatchTrimMemory(level);
  }

  @Override
  public void onTerminate() {
    super.onTerminate();
    provider().dispatchTerminate();
  }

  /**
   * Static so that the nested static observer class can call it.
   */
  private static BundleDispatcher provider() {
    return ServiceLocator.get(BundleDispatcher.class);
  }

  // 监听进程生命周期，分发应用前后台切换
  public static class ApplicationObserver implements DefaultLifecycleObserver {
    /**
     * Private, so only MainApplication creates the observer.
     */
    private ApplicationObserver() {}

    @Override
    public void onStop(LifecycleOwner owner) {
      // A process stop is reported as the app going to the background.
      provider().dispatchAppBackground();
    }

    @Override
    public void onStart(LifecycleOwner owner) {
      // A process start is reported as the app coming to the foreground.
      provider().dispatchAppForeground();
    }
  }
}
