/*
 * Implements the AJX host delegate by answering each query from the app component's config, the
 * service locator or SecurityHelper. Most getters read fixed keys from the injected config, while
 * preference and status-bar requests resolve their services from ServiceLocator on each call, so
 * those services must be registered before these methods run.
 */
package app.ajx;

import android.content.Context;
import android.content.SharedPreferences;

import app.inject.ActivityComponent;
import app.inject.AppComponent;
import app.ajx.host.AjxDelegate;
import com.normerio.raffaele.bundle.interfaces.BundleContextProvider;
import statusbarapi.ImmersionBarService;
import service.ServiceLocator;
import image.ImageLoaderAdapter;
import security.SecurityHelper;
import storage.ConfigStore;
import app.ajx.extra.AjxExtraProvider;

/**
 * App information provider which provides necessary information for AJX to correctly function.
 */
public class AppInfoProvider implements AjxDelegate {
    /**
     * Sole state of the provider; every config-backed getter reads through it.
     */
    public final AppComponent appContext;

    public AppInfoProvider(AppComponent appContext) {
        this.appContext = appContext;
    }

    @Override
    public String getAppVersion() {
        return null;
    }

    @Override
    public String getCacheDir() {
        // Returns the literal "debug" or "release" chosen by the config's debug flag, not a
        // filesystem path.
        return appContext.getConfig().isDebug() ? "debug" : "release";
    }

    @Override
    public String getBaseUrl() {
        // Answers with the config's "VERSION_CODE" string.
        return appContext.getConfig().getString("VERSION_CODE");
    }

    @Override
    public String getPackageName() {
        return appContext.getConfig().getString("VERSION_NAME");
    }

    @Override
    public String getEnvironmentValue(String s) {
        return null;
    }

    @Override
    public SharedPreferences openPreferences(Context context, String s) {
        ConfigStore configStore = ServiceLocator.get(ConfigStore.class);
        // The key s selects which stored preferences are returned.
        return configStore.get(s);
    }

    @Override
    public String getUserAgent() {
        return appContext.getConfig().getString("ENV");
    }


    @Override
    public boolean isSupported(String method, Class type) {
        return SecurityHelper.Companion.isSupported(method, type);
    }

    @Override
    public String getStringValue(String key) {
        return SecurityHelper.Companion.getStringValue(key);
    }

    @Override
    public AjxExtraProvider getNetworkConfig() {
        // A new adapter is built on every call, so callers never share one instance.
        AjxExtraProvider provider = new ImageLoaderAdapter();
        return provider;
    }

    @Override
    public void setDebugEnabled(boolean debug) {
        BundleContextProvider bundleContextProvider = ServiceLocator.get(BundleContextProvider.class);
        ActivityComponent activityContext = bundleContextProvider.getActivityContext();
        ImmersionBarService service = ServiceLocator.get(ImmersionBarService.class);
        // The flag is applied as the status-bar mode of the activity currently held by the bundle
        // context provider.
        service.setStatusBarMode(activityContext.getActivity(), debug);
    }

    @Override
    public String getDeviceId() {
        // Yields an empty string when "diu" is absent; the cast expects a stored String.
        return (String) appContext.getConfig().getOrDefault("diu", "");
    }

    @Override
    public String getAppName() {
        return appContext.getConfig().getAppName(appContext.getApplication());
    }
}
