/*
 * Builds the patch load information for the ajx bundles at app start and keeps the effective
 * bundle list as JSON in the namespace_ajx3_patch preference store. onAppCreate reads that JSON
 * first. On first run, after an app version change, or when the config forces a reload, it merges
 * in the baseline shipped in assets, saves the result and records the current version. The saved
 * JSON and the diff folder under the bundles path become the PatchLoadInfo returned by
 * getPatchLoadInfo. addPatch changes the same in-memory state later and rewrites the stored JSON,
 * so onAppCreate must run before it.
 */
package patch;

import android.content.SharedPreferences;
import android.content.pm.PackageInfo;

import java.io.File;
import java.util.Map;

import app.inject.AppComponent;
import app.patch.PatchInfoProvider;
import app.patch.PatchLoadInfo;
import com.normerio.raffaele.bundle.interfaces.BundleLifecycleAdapter;
import file.PathProvider;
import service.ServiceLocator;
import org.json.JSONException;
import storage.ConfigStore;
import storage.PreferenceStore;

public class AjxPatchManager extends BundleLifecycleAdapter implements PatchInfoProvider{

    private static final String AJX_BUNDLE_INFO = "ajx_bundle_info";
    private static final String APP_VERSION_CODE = "app_version_code";
    private static final String APP_VERSION_NAME = "app_version_name";
    private static final String DIFF_DIR = "diff";


    /**
     * Set only in onAppCreate and null before that.
     */
    private PatchLoadInfo mPatchLoadInfo;

    /**
     * Shared in-memory bundle state, parsed in onAppCreate and changed by addPatch.
     */
    private EffectiveBundleInfo mEffectiveInfo;



    /**
     * 应用全覆盖安装或升级检测
     */
    private boolean isAppOverwriteInstall() {
        ConfigStore config = ServiceLocator.getService(ConfigStore.class);
        SharedPreferences preference = config.get("namespace_ajx3_patch");
        // When nothing is stored, the -1 default differs from any installed versionCode, so a
        // fresh install counts as an upgrade.
        int lastVersionCode = preference.getInt(APP_VERSION_CODE, -1);
        String lastVersionName = preference.getString(APP_VERSION_NAME, "");

        PackageInfo info = PackageUtils.getPackageInfo(mAppContext.getApplication());

        if (info == null)
            throw new IllegalStateException("cant get app version");

        int currentVersionCode = info.versionCode;
        String currentVersionName = info.versionName;

        // A change in either the code or the name counts as an overwrite install.
        return lastVersionCode != currentVersionCode || !lastVersionName.equals(currentVersionName);
    }


    private BaselineInfo loadAndParseBaselineData() throws IllegalStateException {
        //基准数据
        String baselineContent = AssetUtils.readBaseBundleInfo(mAppContext.getApplication());

        try {
            BaselineInfo baselineBundleInfo = BundleInfoJson.parseBaseline(baselineContent);

            if (baselineBundleInfo == null)
                throw new IllegalStateException("read ajx baseline return null");

            return baselineBundleInfo;

        }catch (JSONException | IllegalStateException exception) {
            // A parse error and a null result both become one IllegalStateException, so startup
            // fails instead of running without a baseline.
            throw new IllegalStateException("read ajx baseline failed," + exception.getMessage());
        }
    }

    /**
     * Records the installed version so the next onAppCreate sees no change. It runs only after the
     * merged info has been saved.
     */
    private void upgradeFinish() {
        PackageInfo info = PackageUtils.getPackageInfo(mAppContext.getApplication());
        int second = info.versionCode;
        String third = info.versionName;
        ConfigStore config = ServiceLocator.getService(ConfigStore.class);
        PreferenceStore preference = config.get("namespace_ajx3_patch");
        preference.putInt(APP_VERSION_CODE, second);
        preference.putString(APP_VERSION_NAME, third);
    }

    /**
     * Parses the content in the baseline format and adds each entry's fileName as a patch of the
     * bundle with that name, creating the bundle state if it is missing. BundleState.addPatch
     * ignores duplicate file names. Content without a non-empty bundles array is ignored, and
     * malformed JSON becomes a RuntimeException.
     */
    public void addPatch(String ajxPatchContent) {
        try {
            BaselineInfo baseline = BundleInfoJson.parseBaseline(ajxPatchContent);
            if (baseline == null)
                return;

            Map<String, BundleState> existBundles = mEffectiveInfo.getBundles();
            Map<String, BundleEntry> patchBundle = baseline.getBundles();

            for (Map.Entry<String, BundleEntry> entry : patchBundle.entrySet()) {
                BundleState state = existBundles.get(entry.getKey());
                BundleEntry patch = entry.getValue();
                if (state == null) {
                    state = new BundleState(patch.getName(), patch.getEnv());
                    existBundles.put(patch.getName(), state);
                }
                state.addPatch(patch.getFileName());
            }

            String effectiveContent = BundleInfoJson.toJson(mEffectiveInfo);
            ConfigStore config = ServiceLocator.getService(ConfigStore.class);
            PreferenceStore preference = config.get("namespace_ajx3_patch");
            preference.putString(AJX_BUNDLE_INFO, effectiveContent);
        }catch (JSONException e) {
            throw new RuntimeException(e);
        }

    }

    @Override
    public void onAppCreate(AppComponent component) {
        super.onAppCreate(component);
        //初始化PatchLoadInfo

        boolean appUpgradeInstall = isAppOverwriteInstall();

        ConfigStore config = ServiceLocator.getService(ConfigStore.class);
        PreferenceStore preference = config.get("namespace_ajx3_patch");
        String effectiveDataContent = preference.getString(AJX_BUNDLE_INFO, "");

        mEffectiveInfo = BundleInfoJson.parseEffective(effectiveDataContent);

        // An empty effective info also covers unreadable stored JSON, because parseEffective
        // returns an empty map in that case.
        if (appUpgradeInstall || mEffectiveInfo.isEmpty() || component.getConfig().isForceReload()) { //首次进行 | 全覆盖安装
            BaselineInfo baseline = loadAndParseBaselineData();
            mEffectiveInfo.merge(baseline);

            try {
                effectiveDataContent = BundleInfoJson.toJson(mEffectiveInfo);
                //生效数据落盘
                if (!preference.putString(AJX_BUNDLE_INFO, effectiveDataContent)) {
                    throw new IllegalStateException("save ajx effective info failed");
                }
            } catch (JSONException e) {
                throw new IllegalStateException("merge baseline failed,"+ e);
            }
            upgradeFinish();
        }


        String absolutePath = new File(
                ServiceLocator.getService(PathProvider.class).getBundlesPath(), DIFF_DIR
        ).getAbsolutePath();

        // Uses the stored JSON unchanged when no merge was needed, and the newly merged JSON
        // otherwise.
        mPatchLoadInfo = new PatchLoadInfo(
                "ajx_file_base", absolutePath, effectiveDataContent);
    }

    @Override
    public PatchLoadInfo getPatchLoadInfo() {
        return mPatchLoadInfo;
    }
}
