/*
 * Routes each file operation by the Uri's scheme to one of three UriSource handlers, which the
 * constructor registers under "path", "file" and "asset". When no handler matches, each operation
 * returns the same neutral value BundleFileManager uses for parse failures: null, false, "" or 0.
 * The map is filled once at construction, so lookups afterwards are read-only unless outside code
 * changes the public field.
 */
package bundle.files;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class UriSchemeDispatcher implements UriFileHandler {
    /**
     * Keys are scheme strings exactly as Uri.getScheme returns them. A scheme-less Uri looks up
     * the null key, finds nothing, and takes the default.
     */
    public final Map<String, UriSource> handlers = new HashMap();

    @Override // bundle.files.UriFileHandler
    public File parse(Uri uri) {
        UriFileHandler handler = getHandler(uri);
        if (handler == null) {
            return null;
        }
        return handler.parse(uri);
    }

    @Override // bundle.files.UriFileHandler
    public boolean write(Uri uri, String content) {
        UriFileHandler handler = getHandler(uri);
        if (handler == null) {
            return false;
        }
        return handler.write(uri, content);
    }

    @Override // bundle.files.UriFileHandler
    public String read(Uri uri) {
        UriFileHandler handler = getHandler(uri);
        if (handler == null) {
            return "";
        }
        return handler.read(uri);
    }

    @Override // bundle.files.UriFileHandler
    public long getLength(Uri uri) {
        UriFileHandler handler = getHandler(uri);
        if (handler == null) {
            return 0L;
        }
        return handler.getLength(uri);
    }

    @Override // bundle.files.UriFileHandler
    public boolean delete(Uri uri, boolean containsThis) {
        UriFileHandler handler = getHandler(uri);
        if (handler == null) {
            return false;
        }
        return handler.delete(uri, containsThis);
    }

    @Override // bundle.files.UriFileHandler
    public boolean exist(Uri uri) {
        UriFileHandler handler = getHandler(uri);
        if (handler == null) {
            return false;
        }
        return handler.exist(uri);
    }

    @Override // bundle.files.UriFileHandler
    public String getMd5(Uri uri) {
        UriFileHandler handler = getHandler(uri);
        if (handler == null) {
            return "";
        }
        return handler.getMd5(uri);
    }

    public final UriSource getHandler(Uri uri) {
        return this.handlers.get(uri.getScheme());
    }

    /**
     * Uses the factory's scheme names as keys, so every key here maps to a non-null source.
     */
    public UriSchemeDispatcher(Context context) {
        this.handlers.put("path", SchemeHandlerFactory.createHandler(context, "path"));
        this.handlers.put("file", SchemeHandlerFactory.createHandler(context, "file"));
        this.handlers.put("asset", SchemeHandlerFactory.createHandler(context, "asset"));
    }
}
