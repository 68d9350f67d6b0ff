package retry;

/**
 * Why a download starts over. DownloadJob downloads each file in one go and never retries, so it
 * hands none on.
 */
public final class RetryInfo {
}
