/*
 * Holds a parsed baseline: the engine version string and the bundle entries keyed by bundle name,
 * as filled in by BundleInfoJson.parseBaseline.
 */
package patch;

import java.util.Map;

public class BaselineInfo {
    public String engineVersion;
    public Map<String, BundleEntry> bundles;

    public Map getBundles() {
        return bundles;
    }

    public void setBundles(Map bundles) {
        this.bundles = bundles;
    }

    public void setEngineVersion(String engineVersion) {
        this.engineVersion = engineVersion;
    }
}
