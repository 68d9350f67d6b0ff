/*
 * Checks which AJX files the engine gets per bundle, read from the bundle info JSON in the patch
 * load info. Each restart is simulated by calling the patch manager's app-create step again, which
 * rebuilds that info from the shipped baseline, added patches and what the "namespace_ajx3_patch"
 * preferences store. Patch files are listed before the base file, and an upgrade drops stored
 * patches made for an older base.
 */
package com.normerio.raffaele.services;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.SharedPreferences;

import com.normerio.raffaele.TestApplication;
import com.normerio.raffaele.bundle.interfaces.BundleContextProvider;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

import app.patch.PatchInfoProvider;
import app.patch.PatchLoadInfo;
import patch.AjxPatchManager;
import service.ServiceLocator;

/** The AJX bundles the engine boots with: the shipped baseline, merged on first run and upgrade, and patches. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class PatchTest {
    private final SharedPreferences stored = RuntimeEnvironment.getApplication()
            .getSharedPreferences("namespace_ajx3_patch", Context.MODE_PRIVATE);

    @Test
    public void theBaselineIsMergedOnFirstRunAndUpgradeAndPatchesAddUp() throws Exception {
        AjxPatchManager patches = (AjxPatchManager) ServiceLocator.get(PatchInfoProvider.class);
        PatchLoadInfo info = patches.getPatchLoadInfo();
        assertEquals("ajx_file_base", info.name);
        assertEquals(new File(RuntimeEnvironment.getApplication().getFilesDir(), "1000/bundles/diff").getAbsolutePath(),
                info.url);
        // On first run main holds only its shipped base file.
        assertEquals("[main.ajx]", files(info.checksum, "main"));

        patches.addPatch("{\"bundles\":[{\"name\":\"main\",\"fileName\":\"main_p1.ajx\"},"
                + "{\"name\":\"pay\",\"fileName\":\"pay_p1.ajx\"}]}");
        // Added patches appear after the next app-create step; a bundle with no base, like pay,
        // lists only its patch.
        nextStart(patches);
        assertEquals("[main_p1.ajx, main.ajx]", files(patches.getPatchLoadInfo().checksum, "main"));
        assertEquals("[pay_p1.ajx]", files(patches.getPatchLoadInfo().checksum, "pay"));

        // an upgrade ships main.ajx over the main_v0.ajx that the stored patches apply to
        stored.edit().putInt("app_version_code", 0).putString("ajx_bundle_info",
                "[{\"bundleName\":\"main\",\"env\":\"ALL\",\"ajxFiles\":[{\"fileName\":\"old_p.ajx\",\"isBaseAJX\":0},"
                        + "{\"fileName\":\"main_v0.ajx\",\"isBaseAJX\":1}]}]").commit();
        // A stored version code of 0 makes this start an upgrade: old_p.ajx and main_v0.ajx go,
        // leaving the shipped main.ajx, and the merged info is written back to the preferences.
        nextStart(patches);
        assertEquals("[main.ajx]", files(patches.getPatchLoadInfo().checksum, "main"));
        assertEquals(patches.getPatchLoadInfo().checksum, stored.getString("ajx_bundle_info", null));
    }

    /**
     * Replays app create with the app context, as the next launch would.
     */
    private static void nextStart(AjxPatchManager patches) {
        patches.onAppCreate(ServiceLocator.get(BundleContextProvider.class).getAppContext());
    }

    /** The bundle's files in the engine's bundle info, as "[patch..., base]". */
    private static String files(String bundleInfo, String bundle) throws Exception {
        JSONArray bundles = new JSONArray(bundleInfo);
        for (int i = 0; i < bundles.length(); i++) {
            JSONObject item = bundles.getJSONObject(i);
            if (item.getString("bundleName").equals(bundle)) {
                JSONArray ajxFiles = item.getJSONArray("ajxFiles");
                java.util.List<String> names = new java.util.ArrayList<>();
                for (int j = 0; j < ajxFiles.length(); j++) {
                    names.add(ajxFiles.getJSONObject(j).getString("fileName"));
                }
                return names.toString();
            }
        }
        return null;
    }
}
