/*
 * Converts a path string to a hierarchical Uri. It returns null for empty or opaque input such as
 * "mailto:x", and wraps scheme-less paths as file URIs.
 */
package bundle.files;

import android.net.Uri;
import android.text.TextUtils;

import java.io.File;

public class FileSchemeParser {
    public Uri parseUri(String uriStr) {
        if (TextUtils.isEmpty(uriStr)) {
            return null;
        }
        Uri uri = Uri.parse(uriStr);
        if (uri.isOpaque()) {
            return null;
        }
        return uri.getScheme() == null ? Uri.fromFile(new File(uriStr)) : uri;
    }
}
