package app.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.normerio.raffaele.bundle.interfaces.BundleLifecycleAdapter;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.Iterator;
import java.util.Locale;

import app.download.DownloadOperation;
import app.inject.AppComponent;
import app.timeout.TimeoutInterceptor;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.OkDownload;
import com.liulishuo.okdownload.StatusUtil;
import download.DownloadEvent;
import download.DownloadService;
import http.HttpResponse;
import io.reactivex.rxjava3.core.Observable;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import y7.NetworkType;

/**
 * The network component: the app's API requests (RequestData built from the app's config, sent by
 * ApiClient), binary uploads and file downloads (an OkDownload task through DownloadOperation),
 * and the kind of network the device is on. Each request is JSON text.
 */
public class NetworkModule extends BundleLifecycleAdapter implements DownloadService {

    private final ApiClient apiClient = new ApiClient();

    /** Binary uploads; a TIMEOUT header sets their timeouts too. */
    private final OkHttpClient client = new OkHttpClient.Builder()
            .addInterceptor(new TimeoutInterceptor())
            .build();

    @Override
    public void onBeforeAppCreate(AppComponent appContext) {
        super.onBeforeAppCreate(appContext);
        apiClient.init(appContext.getConfig());
        // the downloader with the app's context (on a device its manifest provider hands it one too;
        // a host that starts no provider does not)
        OkDownload.setSingletonInstance(new OkDownload.Builder(appContext.getApplication()).build());
    }

    /**
     * {url, method, headers, timeout, body, commonParams, aosSign{sign[]}, data{uploadFiles}}:
     * a GET, a multipart upload when there are files, else a POST of the JSON body.
     */
    @Override
    public Observable<HttpResponse> fetch(String json) {
        return Observable.defer(() -> {
            RequestData data = RequestData.build(mAppContext.getConfig(), json);
            if (data == null) {
                return Observable.error(new IllegalArgumentException("not a request: " + json));
            }
            if (data.isNotPost()) {
                return apiClient.get(data);
            }
            if (data.hasUploadFiles()) {
                return apiClient.requestWithUpload(data);
            }
            return apiClient.postJson(data);
        });
    }

    /** {url, method (POST when empty), headers}: sends content as the request body. */
    @Override
    public Observable<HttpResponse> binaryUpload(String json, byte[] content) {
        return Observable.fromCallable(() -> {
            JSONObject params = new JSONObject(json);
            String method = params.optString("method");
            Request.Builder request = new Request.Builder()
                    .url(params.getString("url"))
                    .method(TextUtils.isEmpty(method) ? "POST" : method.toUpperCase(Locale.ROOT),
                            RequestBody.create(content, null));
            JSONObject headers = params.optJSONObject("headers");
            if (headers != null) {
                for (Iterator<String> keys = headers.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    request.header(key, headers.optString(key));
                }
            }
            try (Response response = client.newCall(request.build()).execute()) {
                ResponseBody body = response.body();
                return new HttpResponse(response.code(), body == null ? null : body.string(),
                        apiClient.headersToJson(response.headers()));
            }
        });
    }

    /** {url, file_path}: the file's download events, from START to COMPLETED (or the end). */
    @Override
    public Observable<DownloadEvent> download(String json) {
        return Observable.defer(() -> {
            JSONObject params = new JSONObject(json);
            File file = new File(params.getString("file_path"));
            return new DownloadOperation(new DownloadTask.Builder(params.getString("url"), file.getParentFile())
                    .setFilename(file.getName()).build());
        });
    }

    /**
     * {url, file_path}: whether a download of url stands whole at file_path (OkDownload's
     * breakpoint store knows the parts that are still being, or were never fully, written).
     */
    @Override
    public boolean isDownloadSuccess(String json) {
        String url;
        String path;
        try {
            JSONObject params = new JSONObject(json);
            url = params.optString("url");
            path = params.optString("file_path");
        } catch (JSONException e) {
            return false;
        }
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        return file.isFile() && StatusUtil.isCompleted(url, file.getParent(), file.getName());
    }

    @Override
    @SuppressWarnings("deprecation")
    public NetworkType getNetworkType() {
        ConnectivityManager manager = (ConnectivityManager) mAppContext.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NetworkType.NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NetworkType.WIFI;
        }
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return NetworkType.OTHER;
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return NetworkType.MOBILE_2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return NetworkType.MOBILE_3G;
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_IWLAN:
                return NetworkType.MOBILE_4G;
            case TelephonyManager.NETWORK_TYPE_NR:
                return NetworkType.MOBILE_5G;
            default:
                return NetworkType.OTHER;
        }
    }
}
