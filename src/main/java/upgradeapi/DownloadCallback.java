/*
 * Receives the JSON text that a download or a downloaded check answers with.
 */
package upgradeapi;

public interface DownloadCallback {

    void onResult(String json);
}
