/*
 * Holds the effective state of every bundle, keyed by name, and reconciles it with a new baseline.
 * merge builds a fresh map over the union of old and baseline names. It then replaces the contents
 * of the same map in place, so maps obtained from getBundles stay current.
 */
package patch;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class EffectiveBundleInfo {

    public final Map<String, BundleState> bundles;

    public EffectiveBundleInfo(Map<String, BundleState> bundles){
        this.bundles = bundles;
    }

    public void merge(BaselineInfo baseline) {
        Map<String, BundleState> newBundles = new HashMap<String, BundleState>();
        Set<String> allBundleName = new HashSet<String>();
        Map<String, BundleEntry> baselineBundles = baseline.getBundles();

        allBundleName.addAll(bundles.keySet());
        allBundleName.addAll(baselineBundles.keySet());


        for (String bundleName : allBundleName) {
            boolean inBaseline = baselineBundles.containsKey(bundleName);
            boolean inBundleInfo = bundles.containsKey(bundleName);

            BundleState bundleState = bundles.get(bundleName);


            // A bundle whose base file still matches the baseline keeps its patches, and so does
            // one with no base file. A changed base file means starting over from the baseline
            // entry with no patches.
            if (inBaseline && inBundleInfo) {
                BundleEntry baselineEntry = baselineBundles.get(bundleName);

                if (TextUtils.equals(bundleState.getBaseFile(), baselineEntry.getFileName())){
                    //同样ajx，不需要patch
                    newBundles.put(bundleName, bundleState);
                } else if(!bundleState.hasBaseFile()) {
                    //之前是基于assets patch的，而不是基于更新的ajx文件，无需基于更新的ajx时，沿用之前patch版本
                    newBundles.put(bundleName, bundleState);
                } else {
                    bundleState.clearPatches();
                    newBundles.put(bundleName, new BundleState(baselineBundles.get(bundleName)));
                }
            } //升级patch，创建增量state，有可能删除patch
            else if (inBaseline && !inBundleInfo) {
                newBundles.put(bundleName, new BundleState(baselineBundles.get(bundleName)));
            } //更新包删除了
            else if (!inBaseline && inBundleInfo) {
                if (bundleState.hasBaseFile()) {
                    bundleState.clearPatches();
                } else {
                    newBundles.put(bundleName, bundleState);
                }
            }//删除patch
        }//每一次升级都会导致 bundleInfo相同，或对应bundleName删除
        bundles.clear();
        bundles.putAll(newBundles);
    }

    public Map<String, BundleState> getBundles() {
        return bundles;
    }

    public boolean isEmpty() {
        return bundles.isEmpty();
    }
}
