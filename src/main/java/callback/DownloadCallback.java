package callback;

import retry.RetryInfo;
import task.DownloadJob;

/**
 * Hears one run of a DownloadJob. A run ends with exactly one of onCompleted, onCanceled, onWarn
 * (the file is already being downloaded) and onError.
 */
public interface DownloadCallback {

    void onStart(DownloadJob task);

    void onConnected(DownloadJob task, int blockCount, long currentOffset, long totalLength);

    void onProgress(DownloadJob task, long currentOffset, long totalLength);

    void onRetry(DownloadJob task, RetryInfo info);

    void onWarn(DownloadJob task);

    void onCanceled(DownloadJob task);

    void onCompleted(DownloadJob task);

    void onError(DownloadJob task, Exception e);
}
