package app.ajx.util;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;

public abstract class AuiPathUtils {

    public static final String SCHEME = "path://";
    // length of the "://" separator after the scheme
    public static final int SCHEME_SEPARATOR_LENGTH = 3;
    public static final String APP_ROOT = "aui_root/";
    public static final String APP_ROOT_BACKSLASH = "/aui_root/";
    public static final String TEMPORARY = "temporary/";
    public static final String DOCUMENTS = "documents/";
    public static final String EXTERNAL = "external/";
    public static final String PATH_SUBFIX_3x = "@3x";
    public static final String PATH_SUBFIX_2x = "@2x";
    public static final String PATH_SUBFIX_1x = "@1x";

    public static String identity(String s) {
        return s;
    }

    public static String stripScheme(String uri) {
        if (TextUtils.isEmpty(uri)) {
            return uri;
        }
        String scheme = Uri.parse(uri).getScheme();
        if (!TextUtils.isEmpty(scheme)) {
            return uri.substring(scheme.length() + SCHEME_SEPARATOR_LENGTH);
        }
        return uri;
    }

    public static String resolveAuiPath(Context ctx, String path) {
        // Each substring length equals its prefix length: "aui_root/" 9, "/aui_root/" 10,
        // "temporary/" 10, "documents/" 10, "external/" 9. The path must be non-null, and an
        // unmatched prefix returns null.
        if (path.startsWith(APP_ROOT)) {
            return FileUtils.resolvePath(getJsDir(ctx), path.substring(9));
        }
        if (path.startsWith(APP_ROOT_BACKSLASH)) {
            return FileUtils.resolvePath(getJsDir(ctx), path.substring(10));
        }
        if (path.startsWith(TEMPORARY)) {
            return FileUtils.resolvePath(getTemporaryDir(ctx), path.substring(10));
        }
        if (path.startsWith(DOCUMENTS)) {
            return FileUtils.resolvePath(getDocumentsDir(ctx), path.substring(10));
        }
        if (path.startsWith(EXTERNAL)) {
            return FileUtils.resolvePath(FileUtils.getExternalDir(ctx), path.substring(9));
        }
        return null;
    }

    public static String resolveRelativePath(String baseUrl, String relativePath) {
        String result;
        String base = baseUrl;
        // An empty relative path or "none" gives "". One with a scheme is returned unchanged.
        if (TextUtils.isEmpty(relativePath) || TextUtils.equals(relativePath, "none")) {
            return "";
        }
        if (!TextUtils.isEmpty(Uri.parse(relativePath).getScheme())) {
            return relativePath;
        }
        String remainingPath = relativePath;
        // each leading "../" removes one directory from the base
        while (remainingPath.startsWith("../")) {
            if (!TextUtils.isEmpty(base) && base.contains("/") && !base.endsWith("://")) {
                int index = base.lastIndexOf("/");
                if (index == base.length() - 1) {
                    base = base.substring(0, index);
                }
                int parentSlash = base.lastIndexOf("/");
                if (parentSlash >= 0) {
                    base = base.substring(0, parentSlash) + "/";
                }
            }
            remainingPath = remainingPath.substring(3);
        }
        if (base == null) {
            result = "";
        } else {
            result = base;
        }
        // A null base counts as "". Every "./" anywhere in the joined string is removed, not only
        // leading ones.
        return (result + remainingPath).replace("./", "");
    }

    public static File getJsDir(Context ctx) {
        // Lives under the external dir, or under the internal files dir when external storage is
        // unavailable.
        return new File(FileUtils.getExternalDir(ctx), "js/");
    }

    public static File getTemporaryDir(Context ctx) {
        return FileUtils.getCacheDir(ctx);
    }

    public static File getDocumentsDir(Context ctx) {
        return FileUtils.getFilesDir(ctx);
    }
}
