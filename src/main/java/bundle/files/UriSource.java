package bundle.files;

import android.net.Uri;

import java.io.File;

/**
 * The file operations of one URI scheme (file, path, asset), under the names the sources write;
 * the dispatcher reaches them through the {@link UriFileHandler} names.
 */
public interface UriSource extends UriFileHandler {
    boolean writeText(Uri uri, String text);

    String readText(Uri uri);

    boolean exists(Uri uri);

    String md5(Uri uri);

    File getFile(Uri uri);

    @Override
    default boolean exist(Uri uri) {
        return exists(uri);
    }

    @Override
    default String getMd5(Uri uri) {
        return md5(uri);
    }

    @Override
    default File parse(Uri uri) {
        return getFile(uri);
    }

    @Override
    default String read(Uri uri) {
        return readText(uri);
    }

    @Override
    default boolean write(Uri uri, String content) {
        return writeText(uri, content);
    }
}
