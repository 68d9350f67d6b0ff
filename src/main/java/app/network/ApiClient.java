package app.network;

import gd.g_2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import of.c0_2;
import of.d0_2;

import org.json.JSONObject;

import app.info.AppInfo;
import http.HttpResponse;
import app.timeout.TimeoutInterceptor;

import pf.h_2;
import te.b0_2;
import te.w_2;

public class ApiClient {

    public RetrofitApi apiService;

    public String headersToJson(w_2 headers) {
        Map<String, List<String>> headerMap = headers.e();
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
        b0_2.a_2 builder = new b0_2.a_2();
        builder.d(15, TimeUnit.SECONDS);
        builder.N(15, TimeUnit.SECONDS);
        builder.I(15, TimeUnit.SECONDS);

        builder.c(20, TimeUnit.SECONDS);
        //监听日志
        if (appInfo.isDebug()) {
            builder.a(new gf.a_2().e(gf.a_2.a_3.BODY));
        }
        builder.a(new TimeoutInterceptor());
        b0_2 okHttpClient = builder.b();
        d0_2 retrofit = new d0_2.b_2()
                //设置服务器路径
                .c("https://api.example/")
                .g(okHttpClient)
                .b(w7.a_2.f())
                .a(h_2.d())
                .e();
        apiService = retrofit.b(RetrofitApi.class);
    }

    public g_2<HttpResponse> requestWithUpload(RequestData data) {
        Map<String, Object> body = data.getBody();
        Map<String, Object> common = data.getCommonParams();
        Map<String, Object> merged = new HashMap<>();
        merged.putAll(body);
        merged.putAll(common);
        g_2<c0_2<String>> uploadMultipart = apiService.uploadMultipart(data.getHeaders(),
                data.getUrl(), merged, data.buildMultipartParts());
        return uploadMultipart.g(this::toResult);
    }

    public g_2<HttpResponse> postWithBody(RequestData data) {
        Map<String, Object> common = data.getCommonParams();

        g_2<c0_2<String>> loadData = apiService.postWithBody(data.getHeaders(), data.getUrl(), common,
                data.getBodyString());
        return loadData.g(this::toResult);
    }

    public final HttpResponse toResult(c0_2<String> response) {
        HttpResponse httpResponse = new HttpResponse(response.b(), response.a(),
                headersToJson(response.d()));
        return httpResponse;
    }

    public g_2<HttpResponse> get(RequestData data) {
        g_2<c0_2<String>> loadData = apiService.get(data.getHeaders(), data.getUrl(),
                data.getCommonParams());
        return loadData.g(this::toResult);
    }

    public g_2<HttpResponse> postJson(RequestData data) {
        g_2<c0_2<String>> loadData = apiService.postWithBody(data.getHeaders(), data.getUrl(),
                data.getCommonParams(),
                data.getBodyString());
        return loadData.g(this::toResult);
    }
}
