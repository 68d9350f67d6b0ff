/*
 * The states a DownloadEvent reports while one download runs.
 */
package download;

public enum DownloadStatus {
    START,
    CONNECTED,
    DOWNLOADING,
    RETRY,
    WARN,
    CANCELED,
    COMPLETED,
    ERROR
}
