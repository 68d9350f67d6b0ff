/*
 * Uri-addressed file operations, implemented by UriSchemeDispatcher and by the UriSource handlers
 * it forwards to.
 */
package bundle.files;

import android.net.Uri;

import java.io.File;

public interface UriFileHandler {
    boolean delete(Uri uri, boolean z);

    boolean exist(Uri uri);

    String getMd5(Uri uri);

    long getLength(Uri uri);

    File parse(Uri uri);

    String read(Uri uri);

    boolean write(Uri uri, String content);
}
