package download;

import http.HttpResponse;

import io.reactivex.rxjava3.core.Observable;

import y7.NetworkType;

/**
 * The network component: requests, uploads and file downloads. Each argument is the request as
 * JSON text.
 */
public interface DownloadService {

    /** Whether the file of this download request ({url, file_path}) is already complete. */
    boolean isDownloadSuccess(String json);

    Observable<DownloadEvent> download(String json);

    Observable<HttpResponse> fetch(String json);

    Observable<HttpResponse> binaryUpload(String json, byte[] content);

    NetworkType getNetworkType();
}
