/*
 * OkHttp interceptor that lets a single request set its own timeout, in milliseconds, through a
 * TIMEOUT header. The header is parsed, removed from the outgoing request, and applied to connect,
 * read and write for this call only. Requests without a parsable value go out unchanged.
 */
package app.timeout;

import android.text.TextUtils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 处理接口超时时长
 */
public class TimeoutInterceptor implements Interceptor {

    private static final String KEY_TIME_OUT = "TIMEOUT";

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request originRequest = chain.request(); // 请求
        int timeout = parseTimeout(originRequest.header(KEY_TIME_OUT)); // 取出本次的超时

        // A result of -1 means the header is missing or not an integer, and the original request
        // proceeds as it is.
        if (timeout == -1) return chain.proceed(originRequest);
        // 删除超时请求头
        Request.Builder builder = originRequest.newBuilder();
        builder.removeHeader(KEY_TIME_OUT);
        return chain
                .withConnectTimeout(timeout, TimeUnit.MILLISECONDS)
                .withReadTimeout(timeout, TimeUnit.MILLISECONDS)
                .withWriteTimeout(timeout, TimeUnit.MILLISECONDS)
                .proceed(builder.build());
    }

    public final int parseTimeout(String timeoutStr) {
        if (TextUtils.isEmpty(timeoutStr)) return -1;
        try {
            // For example, "5000" gives 5000 ms, while "5s" throws and falls through to -1.
            int timeout = Integer.parseInt(timeoutStr);
            return timeout;
        } catch (Exception e) {
            // ignore
        }
        return -1;
    }
}
