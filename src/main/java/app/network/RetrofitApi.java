/*
 * Declares three Retrofit requests: a multipart upload, a POST with a string body and a GET. Each
 * takes a header map, a full address through @Url and a query map, and returns an RxJava
 * Observable of the raw Response<String>.
 */
package app.network;

import java.util.List;
import java.util.Map;

import io.reactivex.rxjava3.core.Observable;
import okhttp3.MultipartBody;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * The requests ApiClient sends; each url is a full one, and every answer comes back whole (code,
 * body text, headers).
 */
public interface RetrofitApi {

    /**
     * Each element of parts becomes one part of the multipart body, while the params map is
     * appended to the URL's query string.
     */
    @Multipart
    @POST
    Observable<Response<String>> uploadMultipart(@HeaderMap Map<String, Object> headers, @Url String url,
                                                 @QueryMap Map<String, Object> params,
                                                 @Part List<MultipartBody.Part> parts);

    /**
     * The query entries go into the URL and body becomes the request body.
     */
    @POST
    Observable<Response<String>> postWithBody(@HeaderMap Map<String, Object> headers, @Url String url,
                                              @QueryMap Map<String, Object> query, @Body String body);

    /**
     * A GET carries no body, so every parameter travels in the query map.
     */
    @GET
    Observable<Response<String>> get(@HeaderMap Map<String, Object> headers, @Url String url,
                                     @QueryMap Map<String, Object> query);
}
