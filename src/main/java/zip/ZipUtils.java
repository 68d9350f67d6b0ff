/*
 * Extracts a zip file into a directory, refusing any entry whose canonical path falls outside that
 * directory. unzip reads the entries in order, creating directories and copying file contents
 * through a 1 KB buffer; resolveEntry checks each entry name before anything is created. Any
 * IOException, including one for an escaping entry, stops extraction and returns false, and files
 * written before it stay in place.
 */
package zip;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import io.IoUtils;

public abstract class ZipUtils {

    public static boolean unzip(File zipFile, String outputDir) {
        ZipInputStream inputStream = null;

        try {
            inputStream = new ZipInputStream(new FileInputStream(zipFile));
            ZipEntry zipEntry = null;
            // getNextEntry positions the stream at the next entry's data, and returns null at the
            // end of the archive.
            while ((zipEntry = inputStream.getNextEntry()) != null) {
                String entryName = zipEntry.getName();
                if (zipEntry.isDirectory()) {
                    File innerDir = resolveEntry(outputDir, entryName);
                    innerDir.mkdirs();
                } else {
                    // Path check runs before any parent directory or file is created.
                    File innerFile = resolveEntry(outputDir, entryName);
                    if (!innerFile.exists()) {
                        innerFile.getParentFile().mkdirs();
                        innerFile.createNewFile();
                    }

                    // An existing file is truncated and overwritten.
                    FileOutputStream outputStream = new FileOutputStream(innerFile);
                    try {
                        byte[] buffer = new byte[1024];
                        int len;
                        // read returns -1 at the end of the current entry rather than the archive,
                        // so each file receives only its own bytes.
                        while ((len = inputStream.read(buffer)) != -1) {
                            outputStream.write(buffer, 0, len);
                            outputStream.flush();
                        }
                    } finally {
                        outputStream.close();
                    }
                }
            }

        } catch (IOException e) {
            return false;
        } finally {
            // The zip stream is closed on success and on failure alike.
            IoUtils.closeQuietly(inputStream);
        }

        return true;
    }

    private static File resolveEntry(String outputDir, String entryName) throws IOException {
        // The canonical form resolves ".." segments and symbolic links, so both paths are compared
        // in the same form.
        String basePath = new File(outputDir, "").getCanonicalPath();
        File target = new File(outputDir, entryName);
        String targetPath = target.getCanonicalPath();
        // A trailing separator keeps a sibling such as /out/dir2 from passing as inside /out/dir.
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        // Example: the entry "../x" resolves to the parent of the output directory and is
        // rejected; a target equal to the base itself is allowed.
        if (!targetPath.equals(basePath) && !targetPath.startsWith(prefix)) {
            throw new IOException("Entry is outside of the target dir: " + entryName);
        }
        return target;
    }

}
