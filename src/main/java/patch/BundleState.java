/*
 * Mutable state of one bundle: its name, its environment, an optional base file, and its patch
 * file names in the order addPatch appended them.
 */
package patch;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class BundleState {

    public String name;
    public String baseFile;
    public String env;
    public final List<String> patches = new ArrayList<String>();

    /**
     * Appends only if the patch is not already present, so re-adding a patch keeps its original
     * position.
     */
    public void addPatch(String patch) {
        if (!patches.contains(patch)) {
            patches.add(patch);
        }
    }

    /**
     * Used when reading stored JSON, which lists patches newest first, so prepending rebuilds the
     * order in which they were added.
     */
    public void prependPatch(String patch) {
        if (!patches.contains(patch)) {
            patches.add(0, patch);
        }
    }

    public BundleState(String name, String env) {
        this.name = name;
        this.env = env;
    }
    public BundleState(){

    }

    /**
     * Starts from a baseline entry, whose file becomes the base file, with no patches.
     */
    public BundleState(BundleEntry entry) {
        this.name = entry.getName();
        this.baseFile = entry.getFileName();
        this.env = entry.getEnv();
    }

    public void clearPatches() {
        patches.clear();
    }


    public String getBaseFile() {
        return baseFile;
    }

    public String getName() {
        return name;
    }

    public String getEnv() {
        return env;
    }

    public List<String> getPatches() {
        return patches;
    }

    public boolean hasBaseFile() {
        return !TextUtils.isEmpty(baseFile);
    }

    public void setBaseFile(String baseFile) {
        this.baseFile = baseFile;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setEnv(String env) {
        this.env = env;
    }
}
