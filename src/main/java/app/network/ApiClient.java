/*
 * Builds a Retrofit service on top of OkHttp and turns each RequestData into an RxJava Observable
 * of HttpResponse. init must run before any request method, because every one of them calls the
 * apiService field that init assigns. Each request method chooses a RetrofitApi call (GET,
 * multipart upload or body post) and passes it the headers, URL and parameter maps from
 * RequestData. The raw Response<String> is then mapped through toResult, which packs the status
 * code, the body and a JSON string of the response headers.
 */
package app.network;

import io.reactivex.rxjava3.core.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import org.json.JSONObject;

import app.info.AppInfo;
import http.HttpResponse;
import app.timeout.TimeoutInterceptor;

import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public class ApiClient {

    public RetrofitApi apiService;

    /**
     * Flattens multi-valued headers into one JSON object by joining the values of each name with
     * ", ". Null names, empty value lists and null values are skipped. For example, two Set-Cookie
     * values a and b become one entry whose value is "a, b".
     */
    public String headersToJson(Headers headers) {
        Map<String, List<String>> headerMap = headers.toMultimap();
        Map<String, String> map = new HashMap<>(5);
        for (Map.Entry<String, List<String>> entry : headerMap.entrySet()) {
            if (entry.getKey() == null) continue;

            List<String> values = entry.getValue();
            if (values == null || values.isEmpty()) continue;

            StringBuilder stringBuilder = new StringBuilder();
            for (String string : values) {
                if (string == null) continue;
                if (stringBuilder.length() == 0) {
                    stringBuilder.append(string);
                } else {
                    stringBuilder.append(", ").append(string);
                }
            }

            map.put(entry.getKey(), stringBuilder.toString());
        }

        return new JSONObject(map).toString();
    }

    public void init(AppInfo appInfo) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(15, TimeUnit.SECONDS);
        builder.readTimeout(15, TimeUnit.SECONDS);
        builder.writeTimeout(15, TimeUnit.SECONDS);

        // callTimeout caps the whole call at 20 s, on top of the 15 s limit for each connect, read
        // and write phase.
        builder.callTimeout(20, TimeUnit.SECONDS);
        //监听日志
        if (appInfo.isDebug()) {
            builder.addInterceptor(new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY));
        }
        // OkHttp runs application interceptors in the order they are added, so the debug logger
        // sees each request before TimeoutInterceptor does.
        builder.addInterceptor(new TimeoutInterceptor());
        OkHttpClient okHttpClient = builder.build();
        // The scalars converter delivers the body as a plain String for toResult, and the RxJava3
        // adapter lets RetrofitApi methods return Observables.
        Retrofit retrofit = new Retrofit.Builder()
                //设置服务器路径
                .baseUrl("https://api.example/")
                .client(okHttpClient)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .build();
        apiService = retrofit.create(RetrofitApi.class);
    }

    public Observable<HttpResponse> requestWithUpload(RequestData data) {
        Map<String, Object> body = data.getBody();
        Map<String, Object> common = data.getCommonParams();
        Map<String, Object> merged = new HashMap<>();
        // Common params are put after the body, so when a key appears in both maps the common
        // value is the one sent.
        merged.putAll(body);
        merged.putAll(common);
        Observable<Response<String>> uploadMultipart = apiService.uploadMultipart(data.getHeaders(),
                data.getUrl(), merged, data.buildMultipartParts());
        return uploadMultipart.map(this::toResult);
    }

    public Observable<HttpResponse> postWithBody(RequestData data) {
        Map<String, Object> common = data.getCommonParams();

        // The body goes as the prebuilt JSON string from RequestData.encodeBody, and the common
        // params go as a separate argument.
        Observable<Response<String>> loadData = apiService.postWithBody(data.getHeaders(), data.getUrl(), common,
                data.getBodyString());
        return loadData.map(this::toResult);
    }

    /**
     * Retrofit leaves body() null for non-2xx responses, so the HttpResponse body is null in those
     * cases.
     */
    public final HttpResponse toResult(Response<String> response) {
        HttpResponse httpResponse = new HttpResponse(response.code(), response.body(),
                headersToJson(response.headers()));
        return httpResponse;
    }

    public Observable<HttpResponse> get(RequestData data) {
        Observable<Response<String>> loadData = apiService.get(data.getHeaders(), data.getUrl(),
                data.getCommonParams());
        return loadData.map(this::toResult);
    }

    public Observable<HttpResponse> postJson(RequestData data) {
        Observable<Response<String>> loadData = apiService.postWithBody(data.getHeaders(), data.getUrl(),
                data.getCommonParams(),
                data.getBodyString());
        return loadData.map(this::toResult);
    }
}
