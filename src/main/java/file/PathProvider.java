/*
 * Declares lookups for temp, bundle, internal, external and pictures directories as File objects.
 */
package file;

import java.io.File;

public interface PathProvider {
    File getTempPath();

    File getBundlesPath();

    File getInternalDir(String subDir);

    File getExternalDir(String subDir);

    File getExternalPicturesDir();
}
