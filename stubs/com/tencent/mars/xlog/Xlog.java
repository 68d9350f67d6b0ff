// Stand-in for Mars xlog (the app's build of it, not served): a small working replacement with no
// native part. open() names the folders; log lines are written as plain text to
// <logDir>/<prefix>_<yyyyMMdd>[_n].xlog, a new file is started past the size limit, files older
// than the alive time are deleted, and collect moves the written files to the upload folder and
// hands them to the callback.
package com.tencent.mars.xlog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Xlog {

    /** Told of the files that appenderCollect moved to the upload folder. */
    public interface UploadCallback {
        void onCollected(File[] files);
    }

    static final String SUFFIX = ".xlog";

    private static int level;
    private static boolean syncMode;
    private static File logDir;
    private static File uploadDir;
    private static String prefix;
    private static UploadCallback callback;
    private static long maxFileSize;
    private static Writer writer;
    private static File current;

    /**
     * level: lowest level written (0 verbose ... 5 fatal); mode: 0 buffers until a flush, 1 writes
     * each line through. The keys, the cache folder and the last int are not used here.
     */
    public static synchronized void open(boolean loadLib, int level, int mode, String cacheDir, String logDir,
                                         String prefix, String publicKey, String privateKey, int reserved,
                                         String uploadDir, UploadCallback callback) {
        close();
        Xlog.level = level;
        Xlog.syncMode = mode == 1;
        Xlog.logDir = new File(logDir);
        Xlog.uploadDir = new File(uploadDir);
        Xlog.prefix = prefix;
        Xlog.callback = callback;
        Xlog.logDir.mkdirs();
        Xlog.uploadDir.mkdirs();
    }

    /** 0 means the default instance; a size of 0 or less means no limit. */
    public void setMaxFileSize(long instance, long bytes) {
        synchronized (Xlog.class) {
            maxFileSize = bytes;
        }
    }

    /** Deletes written and collected files older than the given number of seconds. */
    public void setMaxAliveTime(long instance, long seconds) {
        synchronized (Xlog.class) {
            long oldest = System.currentTimeMillis() - seconds * 1000L;
            for (File dir : new File[]{logDir, uploadDir}) {
                File[] files = dir == null ? null : dir.listFiles();
                for (int i = 0; files != null && i < files.length; i++) {
                    if (files[i].lastModified() < oldest && !files[i].equals(current)) {
                        files[i].delete();
                    }
                }
            }
        }
    }

    static synchronized void write(int lineLevel, String levelName, String tag, String msg) {
        if (logDir == null || lineLevel < level) {
            return;
        }
        try {
            if (writer == null || maxFileSize > 0 && current.length() >= maxFileSize) {
                close();
                current = nextFile();
                writer = new FileWriter(current, true);
            }
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
            writer.write("[" + levelName + "][" + time + "][" + tag + "] " + msg + "\n");
            if (syncMode) {
                writer.flush();
            }
        } catch (IOException ignored) {
        }
    }

    private static File nextFile() {
        String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        File file = new File(logDir, prefix + "_" + day + SUFFIX);
        for (int n = 1; file.exists() && maxFileSize > 0 && file.length() >= maxFileSize; n++) {
            file = new File(logDir, prefix + "_" + day + "_" + n + SUFFIX);
        }
        return file;
    }

    static synchronized void flush() {
        try {
            if (writer != null) {
                writer.flush();
            }
        } catch (IOException ignored) {
        }
    }

    static synchronized void collect() {
        if (logDir == null) {
            return;
        }
        close();
        File[] files = logDir.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            files[i].renameTo(new File(uploadDir, files[i].getName()));
        }
        File[] collected = uploadDir.listFiles();
        if (callback != null && collected != null && collected.length > 0) {
            callback.onCollected(collected);
        }
    }

    private static void close() {
        try {
            if (writer != null) {
                writer.close();
            }
        } catch (IOException ignored) {
        }
        writer = null;
        current = null;
    }
}
