package download;

/**
 * One state of a file download. The producer keeps one event, updates it and hands on a copy
 * (build) each time.
 */
public class DownloadEvent {

    private DownloadStatus status;
    private long downloadedBytes;
    private long totalBytes;

    public DownloadStatus getStatus() {
        return status;
    }

    public void setStatus(DownloadStatus status) {
        this.status = status;
    }

    public void setProgress(long downloadedBytes, long totalBytes) {
        this.downloadedBytes = downloadedBytes;
        this.totalBytes = totalBytes;
    }

    public long getDownloadedBytes() {
        return downloadedBytes;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public DownloadEvent build() {
        DownloadEvent copy = new DownloadEvent();
        copy.status = status;
        copy.downloadedBytes = downloadedBytes;
        copy.totalBytes = totalBytes;
        return copy;
    }
}
