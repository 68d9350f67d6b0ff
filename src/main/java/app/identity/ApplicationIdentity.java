/*
 * Abstract description of an app by package name, cache and data directories, version code and
 * signature, with isSameAs deciding whether two descriptions match.
 */
package app.identity;

import java.io.File;

public abstract class ApplicationIdentity {

    public static final File EMPTY_FILE = new File("");

    public abstract String getPackageName();

    public abstract File getCacheDir();

    public abstract File getDataDir();

    public abstract int getVersionCode();

    public abstract String getSignature();

    /**
     * Package names must match, and an empty name or EMPTY_FILE data dir on this side gives false.
     * An equal cache dir then suffices; otherwise the data dirs and both non-null signatures must
     * match.
     */
    public boolean isSameAs(ApplicationIdentity that) {
        if (!getPackageName().equals(that.getPackageName())) {
            return false;
        }
        if (getPackageName().equals("") || getDataDir().equals(EMPTY_FILE)) {
            return false;
        }
        if (getCacheDir().equals(that.getCacheDir())) {
            return true;
        }
        if (!getDataDir().equals(that.getDataDir())) {
            return false;
        }

        String thisSig = getSignature();
        String thatSig = that.getSignature();
        return thatSig != null && thisSig != null && thatSig.equals(thisSig);
    }
}
