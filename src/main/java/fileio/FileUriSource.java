/*
 * UriSource over the device file system. resolveFile maps a URI to a File, and every operation
 * works on that File, returning false, "", 0 or null when the URI can't be resolved. The hosts
 * "external" and "internal" pick an app directory by the first path segment ("temporary" or
 * "documents") through resolveStandardDir, and the remaining segments are joined below it. Other
 * URIs are taken as absolute paths from their scheme-specific part. Text is read and written as
 * UTF-8.
 */
package fileio;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.List;

import app.ajx.util.FileUtils;

import app.codec.Md5Utils;

import bundle.files.UriSource;

public class FileUriSource implements UriSource {

    public final Context context;

    public FileUriSource(Context context) {
        this.context = context;
    }

    @Override
    public boolean writeText(Uri uri, String text) {
        File file = resolveFile(uri);
        if (file == null) {
            return false;
        }
        try {
            FileUtils.writeString(file, text, StandardCharsets.UTF_8);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public String readText(Uri uri) {
        File file = resolveFile(uri);
        if (file == null) {
            return "";
        }
        try {
            return FileUtils.readString(file, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public long getLength(Uri uri) {
        File file = resolveFile(uri);
        // File.length() is 0 for a missing file as well, so absence and emptiness look alike.
        return file == null ? 0 : file.length();
    }

    @Override
    public boolean delete(Uri uri, boolean isRecursive) {
        File file = resolveFile(uri);
        if (file == null) {
            return false;
        }
        if (!isRecursive) {
            // File.delete() fails on a non-empty directory; recursive removal goes through
            // FileUtils.
            return file.delete();
        }
        return FileUtils.deleteRecursively(file);
    }

    @Override
    public boolean exists(Uri uri) {
        File file = resolveFile(uri);
        return file != null && file.exists();
    }

    @Override
    public String md5(Uri uri) {
        File file = resolveFile(uri);
        return file == null ? null : Md5Utils.md5(file);
    }

    public final File resolveFile(Uri uri) {
        String domain = uri.getHost();
        if (TextUtils.equals(domain, "external")
                || TextUtils.equals(domain, "internal")) {
            List<String> pathSegments = uri.getPathSegments();
            if (pathSegments == null || pathSegments.isEmpty()) {
                return null;
            }
            String dir = pathSegments.get(0);

            File base = resolveStandardDir(domain, dir);
            return base == null || pathSegments.size() == 1 ? base
                    : new File(base, TextUtils.join("/", pathSegments.subList(1, pathSegments.size())));
        }

        String specific = uri.getSchemeSpecificPart();

        // strip the authority slashes but keep the path's leading slash
        if (specific.startsWith("///")) {
            return new File(specific.substring(2));
        }

        if (specific.startsWith("//")) {
            return new File(specific.substring(1));
        }
        // A part without a leading "//", such as "/a" from file:/a, resolves to null.
        return null;
    }

    /**
     * Matching is case-sensitive. The external directories can be null when shared storage is
     * unavailable, and callers then see the unresolved fallbacks.
     */
    public final File resolveStandardDir(String domain, String dir) {
        if (TextUtils.equals(domain, "external")) {
            if (TextUtils.equals(dir, "temporary")) {
                return context.getExternalCacheDir();
            } else if (TextUtils.equals(dir, "documents")) {
                return context.getExternalFilesDir(null);
            }
        } else if (TextUtils.equals(domain, "internal")) {
            if (TextUtils.equals(dir, "temporary")) {
                return context.getCacheDir();
            } else if (TextUtils.equals(dir, "documents")) {
                return context.getFilesDir();
            }
        }

        return null;
    }

    @Override
    public File getFile(Uri uri) {
        return resolveFile(uri);
    }
}
