/*
 * Holds one outgoing request and assembles it from a JSON string. build sets the order of work.
 * First, parse reads the url, method, upload files, sign keys, headers, timeout, body and common
 * params. Next, buildCommonParams puts fixed device values under the caller's own params, and
 * addSystemHeaders adds ids, token, timestamp and a signature. Finally, a POST without uploads
 * gets its body serialized by encodeBody. The signature reads body, common params and headers, so
 * common params must already be merged when it runs. ApiClient reads the finished object through
 * the getters and buildMultipartParts.
 */
package app.network;

import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.codec.Md5Utils;
import app.codec.RsaEncryptUtils;
import app.info.AppInfo;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class RequestData {
    public String url;
    public Map<String, String> uploadFiles;
    public Map<String, Object> headers;
    public Map<String, Object> body;
    public String bodyString;
    public Map<String, Object> commonParams;
    public String method;
    public List<String> signKeys;


    /**
     * Invalid or empty JSON leaves jsonObject null, and toMap then returns an empty map. Because
     * parse passes optString("body"), which is "" when the key is absent, the body is never null
     * after parse.
     */
    public static Map<String, Object> parseMap(String jsonString) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(jsonString);
        } catch (JSONException e) {
        }
        Map<String, Object> map = toMap(jsonObject);
        return map;
    }

    /**
     * Copies only top-level entries, so nested objects and arrays stay as JSONObject or JSONArray
     * values. A null input gives an empty, mutable map.
     */
    public static Map<String, Object> toMap(JSONObject jObject) {
        Map<String, Object> map = new HashMap<String, Object>(5);
        if (jObject == null) return map;
        Iterator<String> keys = jObject.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, jObject.opt(key));
        }
        return map;
    }

    /**
     * The RSA output is trimmed and all newlines are removed, so it fits on one header line. If
     * encryption throws GeneralSecurityException, the unencrypted MD5 string is returned instead.
     */
    private static String encryptSign(AppInfo appInfo, String sign) {
        try {
            sign = RsaEncryptUtils.encryptByPublicKey(sign, appInfo.getString("RSA_PUBLICK_KEY"));
            sign = sign.trim();
            if (sign.contains("\n")) {
                sign = sign.replace("\n", "");
            }
        } catch (GeneralSecurityException e) {
        }
        return sign;
    }

    /**
     * Returns "" when there are no sign keys. Otherwise, for each key in order it takes the value
     * from the body, then the common params, then the headers, then the URL query. A missing value
     * or the string "null" becomes "". The values are concatenated with no separator, then "@" and
     * the salt are appended, and the result is MD5-hashed and encrypted. Example: keys [a, b] with
     * body a=1 and query b=x give "1x@" plus the salt.
     */
    public static String buildSign(AppInfo appInfo, RequestData data) {
        List<String> list = data.getSignKeys();
        if (list == null || list.isEmpty()) {
            return "";
        }

        Uri url = Uri.parse(data.url);

        StringBuilder stringBuilder = new StringBuilder();
        for (String key : list) {
            Object value = null;
            if (data.getBody() != null) {
                value = data.getBody().get(key);
            }
            if (value == null && data.getCommonParams() != null) {
                value = data.getCommonParams().get(key);
            }
            if (value == null && data.getHeaders() != null) {
                value = data.getHeaders().get(key);
            }
            if (value == null){
                value = url.getQueryParameter(key);
            }
            if (value == null || "null".equals(value)) {
                value = "";
            }
            stringBuilder.append(value);
        }

        String string = stringBuilder.append("@").append(appInfo.getString(
                "SIGN_SALT")).toString();
        string = Md5Utils.md5(string);

        return encryptSign(appInfo, string);
    }


    public static Map<String, Object> buildCommonParams(AppInfo appInfo, RequestData data) {
        // Fixed values go in first and the caller's map is copied over them, so a caller-supplied
        // key overrides the default of the same name.
        Map<String, Object> commonParams = new HashMap<>(10);
        commonParams.put("diu", appInfo.getOrDefault("diu", ""));
        commonParams.put("div", appInfo.getString("SDK_VERSION"));
        commonParams.put("dibv", appInfo.getString("DIBV"));
        commonParams.put("channel", appInfo.getString("APP_CHANNEL"));
        commonParams.put("rid", appInfo.getString("RID"));
        commonParams.put("pf", "2");
        commonParams.put("bizVersionCode", "100");
        commonParams.put("terminal", appInfo.getString("TERMINAL"));
        commonParams.put("device", appInfo.getOrDefault("device", ""));

        final Map<String, Object> append = data.getCommonParams();
        if (append != null) {
            commonParams.putAll(append);
        }
        return commonParams;
    }

    public static Map<String, Object> addSystemHeaders(AppInfo appInfo, RequestData data) {
        // When data already has a header map, that same map is changed in place. buildSign reads
        // data.getHeaders(), so headers added here, such as ts, can then serve as sign keys. parse
        // always supplies a non-null map.
        Map<String, Object> headers = data.getHeaders();
        if (headers == null) {
            headers = new HashMap<>(10);
        }

        headers.put("eid", appInfo.getString("EID"));
        // csid is a new random UUID on every call, and tk is added only when a non-empty token
        // exists.
        headers.put("csid", UUID.randomUUID().toString());
        String token = (String) appInfo.getOrDefault("token", "");
        if (!TextUtils.isEmpty(token)) {
            headers.put("tk", token);
        }
        headers.put("ts", String.valueOf(System.currentTimeMillis()));
        headers.put("encrypt", "1");
        headers.put("encrypt_level", "1");

        // The sign is computed last so that every header put above is already in the map it reads.
        String sign = buildSign(appInfo, data);
        headers.put("sign", sign);
        return headers;
    }

    public static RequestData encodeBody(RequestData data) {
        Map<String, Object> headers = data.getHeaders();
        if (headers == null) headers = new HashMap<>();
        // Only the header is set here; the body string below is plain JSON text.
        headers.put("Content-Encoding", "gzip");
        data.setHeaders(headers);

        Map<String, Object> body = data.getBody();
        if (body == null) body = new HashMap<>(1);
        try {
            // The body entries and a nested "commonParams" object become one JSON string. On
            // JSONException the bodyString keeps its earlier value.
            JSONObject jsonObject = new JSONObject(body);
            jsonObject.put("commonParams", new JSONObject(data.getCommonParams()));
            data.setBodyString(jsonObject.toString());
        } catch (JSONException e) {
        }
        return data;
    }

    public static RequestData build(AppInfo appInfo, String requestData) {
        // Returns null when the input is not valid JSON.
        RequestData data = parse(requestData);
        if (data == null) return null;

        data.setCommonParams(buildCommonParams(appInfo, data));
        data.setHeaders(addSystemHeaders(appInfo, data));

        // Non-POST requests and uploads return without a body string; ApiClient sends uploads as
        // multipart fields instead.
        if (data.isNotPost()) {
            return data;
        }

        if (data.hasUploadFiles()) {
            return data;
        }

        return encodeBody(data);
    }

    public static RequestData parse(String requestData) {
        JSONObject object;
        try {
            object = new JSONObject(requestData);
        } catch (JSONException e) {
            return null;
        }

        RequestData data = new RequestData();

        data.setUrl(object.optString("url", ""));

        // uploadFiles is set only when a "data" object exists and otherwise stays null.
        JSONObject jsonData = object.optJSONObject("data");
        if (jsonData != null) {
            JSONObject uploadData = jsonData.optJSONObject("uploadFiles");
            Map<String, String> uploadFiles = new HashMap<>(4);
            if (uploadData != null) {
                Iterator<String> keys = uploadData.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    String uri = uploadData.optString(key);
                    if (uri.startsWith("file://")) {
                        uri = uri.substring(uri.indexOf("file://") + 7);
                    }
                    uploadFiles.put(key, uri);
                }
            }
            data.setUploadFiles(uploadFiles);
        }

        data.setMethod(object.optString("method"));

        JSONObject aosSign = object.optJSONObject("aosSign");
        JSONArray signKeys = aosSign == null ? null : aosSign.optJSONArray("sign");
        // Empty entries are dropped, and signKeys stays null when the "sign" array is missing or
        // empty.
        if (signKeys != null && signKeys.length() != 0) {
            List<String> keyList = new ArrayList<>();
            for (int i = 0; i < signKeys.length(); i++) {
                String string = signKeys.optString(i);
                if (!TextUtils.isEmpty(string)) {
                    keyList.add(string);
                }
            }
            data.setSignKeys(keyList);
        }

        Map<String, Object> headers = toMap(object.optJSONObject("headers"));
        data.setHeaders(headers);
        // -1 marks an absent timeout, so an explicit -1 cannot be told apart from no value. Any
        // other value is stored as an Integer header.
        int timeout = object.optInt("timeout", -1);
        if (timeout != -1) {
            data.getHeaders().put("TIMEOUT", timeout);
        }

        data.setBody(parseMap(object.optString("body")));

        data.setCommonParams(toMap(object.optJSONObject("commonParams")));
        return data;
    }

    /**
     * Builds one part per upload entry: the map key becomes the form field name and the file's
     * last path segment becomes the filename. Existence of the file is not checked at this point.
     */
    public List<MultipartBody.Part> buildMultipartParts() {
        if (uploadFiles == null || uploadFiles.isEmpty()) return new ArrayList<>();

        List<MultipartBody.Part> parts = new ArrayList<>();
        for (Map.Entry<String, String> entry : uploadFiles.entrySet()) {
            File file = new File(entry.getValue());
            RequestBody body = RequestBody.create(file, MediaType.get("multipart/form-data"));
            parts.add(MultipartBody.Part.createFormData(entry.getKey(), file.getName(), body));
        }
        return parts;
    }

    public boolean isNotPost() {
        // A null or empty method counts as not POST, and the comparison ignores case.
        return TextUtils.isEmpty(method) || !method.equalsIgnoreCase("post");
    }

    public final boolean hasUploadFiles() {
        return uploadFiles != null && !uploadFiles.isEmpty();
    }

    public Map<String, Object> getBody() {
        return body;
    }

    public final void setBody(Map<String, Object> body) {
        this.body = body;
    }

    public String getBodyString() {
        return bodyString;
    }

    public final void setBodyString(String bodyString) {
        this.bodyString = bodyString;
    }

    public Map<String, Object> getCommonParams() {
        return commonParams;
    }

    public final void setCommonParams(Map<String, Object> commonParams) {
        this.commonParams = commonParams;
    }

    public Map<String, String> getUploadFiles() {
        return uploadFiles;
    }

    public final void setUploadFiles(Map<String, String> uploadFiles) {
        this.uploadFiles = uploadFiles;
    }

    public Map<String, Object> getHeaders() {
        return headers;
    }

    public final void setHeaders(Map<String, Object> headers) {
        this.headers = headers;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public final List<String> getSignKeys() {
        return signKeys;
    }

    public final void setSignKeys(List<String> signKeys) {
        this.signKeys = signKeys;
    }

    public final void setMethod(String method) {
        this.method = method;
    }
}
