/*
 * Maps the scheme names "file", "path" and "asset" to UriSource implementations; only the file and
 * asset sources receive the Context.
 */
package bundle.files;

import android.content.Context;

import fileio.AssetUriSource;
import fileio.NativeUriSource;
import fileio.FileUriSource;

public abstract class SchemeHandlerFactory {
    // Picks the handler for a URI scheme; unknown schemes get none.
    public static UriSource createHandler(final Context context, final String scheme) {
        // A null scheme throws NullPointerException here, because a switch on a String
        // dereferences it.
        switch (scheme) {
            case "file":
                return new FileUriSource(context);
            case "path":
                return new NativeUriSource();
            case "asset":
                return new AssetUriSource(context);
            default:
                return null;
        }
    }
}
