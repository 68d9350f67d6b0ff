/*
 * Declares path-based file operations: existence, File parsing, text read/write, deletion, MD5 and
 * length.
 */
package file;

import java.io.File;

public interface FileManager {
    boolean exist(String path);

    File parse(String path);

    String read(String path);

    boolean write(String path, String content);

    boolean delete(String path, boolean includeOnly);

    String getMd5(String path);

    long getLength(String path);
}
