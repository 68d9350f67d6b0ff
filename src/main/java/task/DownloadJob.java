package task;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import callback.DownloadCallback;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * One file download over OkHttp, run in the client's background threads. The body is written to a
 * part file beside the target and moved onto the target once complete, so a file at the target
 * path is always whole. A job for a file that another job is still writing warns and does not
 * start.
 */
public class DownloadJob {

    private static final Set<String> BUSY = ConcurrentHashMap.newKeySet();

    private final OkHttpClient client;
    private final String url;
    private final File file;
    private volatile boolean canceled;
    private volatile Call call;

    public DownloadJob(OkHttpClient client, String url, File file) {
        this.client = client;
        this.url = url;
        this.file = file;
    }

    /** The file a download writes to until it is complete. */
    public static File partFile(File file) {
        return new File(file.getPath() + ".part");
    }

    /** Whether a job is writing this file now. */
    public static boolean isBusy(File file) {
        return BUSY.contains(file.getAbsolutePath());
    }

    public void start(DownloadCallback callback) {
        String key = file.getAbsolutePath();
        if (!BUSY.add(key)) {
            callback.onWarn(this);
            return;
        }
        callback.onStart(this);
        Call newCall;
        try {
            newCall = client.newCall(new Request.Builder().url(url).build());
        } catch (RuntimeException e) {
            BUSY.remove(key);
            callback.onError(this, e);
            return;
        }
        call = newCall;
        if (canceled) {
            newCall.cancel();
        }
        newCall.enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call c, @NonNull IOException e) {
                finish(callback, e);
            }

            @Override
            public void onResponse(@NonNull Call c, @NonNull Response response) {
                try (Response r = response) {
                    write(r, callback);
                    finish(callback, null);
                } catch (IOException | RuntimeException e) {
                    finish(callback, e);
                }
            }
        });
    }

    private void write(Response response, DownloadCallback callback) throws IOException {
        if (!response.isSuccessful()) {
            throw new IOException("HTTP " + response.code() + " for " + url);
        }
        ResponseBody body = response.body();
        long total = body.contentLength();
        callback.onConnected(this, 1, 0, total);
        File dir = file.getAbsoluteFile().getParentFile();
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot make " + dir);
        }
        File part = partFile(file);
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(part)) {
            byte[] buffer = new byte[8192];
            long done = 0;
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                done += read;
                callback.onProgress(this, done, total);
            }
        }
        if (file.exists() && !file.delete() || !part.renameTo(file)) {
            throw new IOException("cannot move " + part + " to " + file);
        }
    }

    private void finish(DownloadCallback callback, Exception error) {
        if (error != null) {
            partFile(file).delete();
        }
        BUSY.remove(file.getAbsolutePath());
        if (error == null) {
            callback.onCompleted(this);
        } else if (canceled) {
            callback.onCanceled(this);
        } else {
            callback.onError(this, error);
        }
    }

    public void cancel() {
        canceled = true;
        Call current = call;
        if (current != null) {
            current.cancel();
        }
    }
}
