package upgradeapi;

/**
 * App upgrade: checks, downloads and installs the new package. Results come as JSON text.
 */
public interface DownloadService {

    void checkUpgrade();

    void download(String json, DownloadCallback callback);

    void install(String path);

    void isDownloaded(String json, DownloadCallback callback);
}
