/*
 * Upgrade bundle component that implements DownloadService by delegating to an UpgradeManager
 * created when the app starts. download and isDownloaded wrap the caller's callback in a
 * PromoteCallback tagged with an evac value, so failed results are logged under that name. The
 * manager is released when the main view is destroyed.
 */
package app.upgrade;

import com.normerio.raffaele.bundle.interfaces.BundleLifecycleAdapter;

import app.inject.AppComponent;

import upgradeapi.DownloadCallback;
import upgradeapi.DownloadService;

import java.util.HashMap;
import java.util.Map;

public class UpgradePlugin extends BundleLifecycleAdapter implements DownloadService {
    private UpgradeManager mPromoteManager;

    @Override
    public void checkUpgrade() {

    }

    @Override
    public void download(String json, DownloadCallback callback) {
        // evac names the operation; a failed download is logged as "downloadFailed".
        Map params = new HashMap(2);
        params.put("evac", "download");
        mPromoteManager.startDownload(json, new PromoteCallback(this, params, callback));
    }

    @Override
    public void install(String path) {
        // Installing needs a live activity; without one the call is dropped.
        if (null == mActivityContext || null == mActivityContext.getActivity())
            return;
        mPromoteManager.install(mActivityContext.getActivity(), path);
    }

    @Override
    public void isDownloaded(String json, DownloadCallback callback) {
        Map params = new HashMap(2);
        params.put("evac", "isDownloaded");
        mPromoteManager.isDownloaded(json, new PromoteCallback(this, params, callback));
    }

    @Override
    public void onAppCreate(AppComponent appContext) {
        super.onAppCreate(appContext);
        // download, install, isDownloaded and onMainViewDestroy all use this manager, so each
        // depends on onAppCreate having run first.
        mPromoteManager = new UpgradeManager(mAppContext);
    }

    @Override
    public void onMainViewDestroy() {
        super.onMainViewDestroy();
        mPromoteManager.release();
    }
}
