/*
 * Converts bundle information between JSON and objects. parseBaseline reads the object format: a
 * bundles array of name, fileName and env, used both for the asset baseline and for incoming
 * patches. toJson and parseEffective write and read the stored effective format, an array of
 * bundles that each list their ajxFiles with base-file and asset flags. The two round-trip: toJson
 * writes patches newest first and the base file last, and parseEffective prepends each patch,
 * which restores the original list order.
 */
package patch;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BundleInfoJson {

    public static String toJson(EffectiveBundleInfo effectiveInfo) throws JSONException {
        //有些bundle可能只有差分，没有baseline的ajx文件
        Map<String, BundleState> bundles = effectiveInfo.getBundles();
        JSONArray bundleList = new JSONArray();
        for (Map.Entry<String, BundleState> entry : bundles.entrySet()) {
            BundleState state = entry.getValue();
            JSONObject bundleItem = new JSONObject();
            bundleItem.put("bundleName", state.getName());
            bundleItem.put("env", state.getEnv());
            JSONArray ajxFiles = new JSONArray();
            // Walking backwards writes the most recently added patch first. For patches [a, b],
            // the array holds b, then a, then the base file.
            for (int index = state.getPatches().size() - 1; index >= 0; index--) {
                String filePath = state.getPatches().get(index);
                if (!TextUtils.isEmpty(filePath)) {
                    JSONObject ss = new JSONObject();
                    ss.put("isBaseAJX", 0);
                    ss.put("fileName", filePath);
                    //一定是patch
                    ss.put("isAsset", 0);
                    //注意顺序
                    ajxFiles.put(ss);
                }
            }
            // The base entry is written last and only when present, since a bundle may consist of
            // patches alone.
            if (!TextUtils.isEmpty(state.getBaseFile())) {
                JSONObject bb = new JSONObject();
                bb.put("isBaseAJX", 1);
                bb.put("fileName",
                        state.getBaseFile());
                bb.put("isAsset", 1);
                ajxFiles.put(bb);
            }
            bundleItem.put("ajxFiles", ajxFiles);
            bundleList.put(bundleItem);
        }
        return bundleList.toString();
    }

    /**
     * @throws JSONException
     */
    public static BaselineInfo parseBaseline(String baselineContent) throws JSONException {
        // Malformed content throws JSONException. A missing or empty bundles array returns null
        // instead, which callers must check.
        JSONObject root = new JSONObject(baselineContent);
        if (!root.has("bundles")){
            return null;
        }

        BaselineInfo info = new BaselineInfo();
        if (root.has("engineVersion")) {
            info.setEngineVersion(root.getString("engineVersion"));
        }

        JSONArray bundles = root.optJSONArray("bundles");

        if (bundles == null || bundles.length() == 0) {
            return null;
        }

        Map<String, BundleEntry> bundleMap = new HashMap<String, BundleEntry>();

        for (int i = 0; i < bundles.length(); i++) {
            JSONObject itemJson = bundles.optJSONObject(i);
            // Entries that lack a name or fileName, or have either one empty, are skipped rather
            // than failing the whole parse. A later entry with the same name replaces an earlier
            // one.
            if (itemJson == null || !itemJson.has("name") ||
                    !itemJson.has("fileName"))
                continue;
            String bundleName = itemJson.getString("name");
            String baseFileName = itemJson.getString("fileName");

            if (TextUtils.isEmpty(baseFileName) || TextUtils.isEmpty(bundleName))
                continue;

            String env = itemJson.has("env") ?
                    itemJson.getString("env") : "ALL";

            BundleEntry bundleEntry = new BundleEntry(bundleName, baseFileName, env);
            bundleMap.put(bundleName, bundleEntry);
        }
        info.setBundles(bundleMap);
        return info;
    }


    /** @noinspection unchecked*/
    public static EffectiveBundleInfo parseEffective(String content) {
        // Empty content, as on first run, and any JSON error both give an empty info, which
        // onAppCreate treats as needing the baseline.
        if (TextUtils.isEmpty(content)) {
            return new EffectiveBundleInfo(new HashMap());
        }

        try {
            Map<String, BundleState> bundleMap = new HashMap<String, BundleState>();

            JSONArray bundles = new JSONArray(content);
            for (int i = 0; i < bundles.length(); i++) {
                JSONObject itemJson = bundles.optJSONObject(i);
                if (itemJson == null || !itemJson.has("bundleName")
                        || !itemJson.has("ajxFiles"))
                    continue;
                JSONArray ajxFilesJson = itemJson.optJSONArray("ajxFiles");
                // Bundles with no ajxFiles are dropped, so they vanish from the effective info.
                if (ajxFilesJson == null || ajxFilesJson.length() == 0)
                    continue;

                String env =
                        itemJson.has("env") ? itemJson.getString("env")
                                : "ALL";

                String bundleName = itemJson.getString("bundleName");
                BundleState bundleInfo = new BundleState();
                bundleInfo.setName(bundleName);
                bundleInfo.setEnv(env);

                for (int j = 0; j < ajxFilesJson.length(); j++) {
                    JSONObject anAjxFileJson = ajxFilesJson.optJSONObject(j);
                    if (anAjxFileJson.has("fileName")) {
                        String fileName = anAjxFileJson.getString("fileName");
                        if (TextUtils.isEmpty(fileName)) {
                            continue;
                        }
                        // An isBaseAJX of 1 marks the base file. Any other entry with a file name
                        // is prepended as a patch, and duplicates are ignored.
                        if (anAjxFileJson.has("isBaseAJX") && anAjxFileJson.getInt("isBaseAJX") == 1) {
                            bundleInfo.setBaseFile(fileName);
                        } else {
                            bundleInfo.prependPatch(fileName);
                        }
                    }
                }

                bundleMap.put(bundleInfo.getName(), bundleInfo);
            }
            return new EffectiveBundleInfo(bundleMap);
        } catch (JSONException e) {
            return new EffectiveBundleInfo(new HashMap());
        }
    }
}
