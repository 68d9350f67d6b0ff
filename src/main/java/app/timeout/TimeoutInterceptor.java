package app.timeout;

import android.text.TextUtils;

import java.util.concurrent.TimeUnit;

import te.d0_2;
import te.f0_2;
import te.y_2;

/**
 * 处理接口超时时长
 */
public class TimeoutInterceptor implements y_2 {

    private static final String KEY_TIME_OUT = "TIMEOUT";

    @Override
    public f0_2 a(y_2.a_2 chain) {
        d0_2 originRequest = chain.E(); // 请求
        int timeout = parseTimeout(originRequest.d(KEY_TIME_OUT)); // 取出本次的超时

        // -1 means the header is absent or unparsable, so the request is passed on unchanged.
        if (timeout == -1) return chain.e(originRequest);
        // 删除超时请求头
        d0_2.a_2 builder = originRequest.h();
        // The header only carries this value, so it is removed from the copy that is passed on.
        builder.h(KEY_TIME_OUT);
        return chain
                .b(timeout, TimeUnit.MILLISECONDS)
                .d(timeout, TimeUnit.MILLISECONDS)
                .a(timeout, TimeUnit.MILLISECONDS)
                .e(builder.b());
    }

    /**
     * Returns -1 for null, empty or non-integer text such as "3s". "5000" gives 5000 ms.
     */
    public final int parseTimeout(String timeoutStr) {
        if (TextUtils.isEmpty(timeoutStr)) return -1;
        try {
            int timeout = Integer.parseInt(timeoutStr);
            return timeout;
        } catch (Exception e) {
            // ignore
        }
        return -1;
    }
}
