/*
 * Bridge action that uploads a local file's bytes to a given URL and reports the outcome to
 * JavaScript. doAction checks the request, reads the file and optionally Base64-encodes it. It
 * then hands the bytes, with url, method and headers, to DownloadService's binary upload. The
 * upload runs on a worker scheduler, and its result is observed on the main executor, where
 * callbackJs sends a reply with code, msg and content.
 */
package app.jsbridge.actions;

import android.text.TextUtils;

import app.codec.Base64Utils;
import app.ajx.util.FileUtils;
import app.jsbridge.JsAction;
import app.jsbridge.JsActionArgs;
import app.jsbridge.JsActionContext;
import executor.TaskExecutor;
import download.DownloadService;
import service.ServiceLocator;
import app.util.DebugLog;
import scheduler.TaskScheduler;

import com.normerio.raffaele.jsbridge.JavaScriptMethods;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class FileUploadAction extends JsAction {

    /**
     * Every reply in this action goes through here with the same shape: code 0 with the response
     * body on success, -1 for bad parameters, -2 for network failures. No reply is sent when
     * bridge methods or args are missing.
     */
    private void callbackJs(String error_msg, String content, int error_code, JsActionArgs args) {

        JavaScriptMethods methods = this.getJsMethods();
        if (methods == null) {
            return;
        }

        if (args == null) {
            return;
        }

        JSONObject result = new JSONObject();
        try {
            result.put("_action", args.action);
            result.put("code", error_code);
            result.put("msg", error_msg);
            result.put("content", content);
        } catch (JSONException ex) {
            DebugLog.logThrowable(ex);
        }

        methods.callJs(args.callbackName, result.toString());
    }

    /**
     * A read error yields an empty array, which doAction treats as a bad parameter. An isBase64
     * value of 1 encodes the bytes; any other value sends them raw.
     */
    private static byte[] getFileBytes(File file, int isBase64) {
        byte[] content;

        try {
            content = FileUtils.readBytes(file);
        } catch (IOException ex) {
            return new byte[0];
        }

        return isBase64 == 1 ? Base64Utils.encodeBase64(content) : content;
    }

    @Override
    public void doAction(JSONObject json, JsActionArgs args) throws JSONException {
        JavaScriptMethods methods = this.getJsMethods();
        if (methods == null) {
            return;
        }

        JsActionContext context = methods.getJsActionContext();
        if (context == null || !context.isAlive()) {
            return;
        }

        /** json fields **/
        String url = json.optString("url", "");
        String filePath = json.optString("filePath", "");

        //参数验证
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(filePath)) {
            this.callbackJs("参数错误", null, -1, args);
            return;
        }

        File file = new File(filePath);
        // Rejects a missing file and any file inside the app's own data directory; both cases are
        // answered with code -1.
        if (!file.exists() || FileUtils.isInsideDir(new File(context.getHostContext().getApplicationInfo().dataDir), file)) {
            this.callbackJs("参数错误", null, -1, args);
            return;
        }

        int isBase64 = json.optInt("isBase64", 0);
        String method = json.optString("method", "");
        JSONObject header = json.optJSONObject("header");
        /** json fields **/

        byte[] fileByte = getFileBytes(file, isBase64);
        // An empty result covers both a read failure and a zero-length file, so an empty file is
        // also reported as a parameter error.
        if (fileByte.length == 0) {
            this.callbackJs("参数错误", null, -1, args);
            return;
        }

        JSONObject params = new JSONObject();
        params.put("url", url);
        params.put("method", method);
        params.put("headers", header);

        ServiceLocator.of(DownloadService.class)
                .binaryUpload(params.toString(), fileByte)
                .subscribeOn(TaskScheduler.worker())
                .observeOn(TaskExecutor.main())
                .subscribe((uploadResponse) -> {
                    // Only HTTP status 200 counts as success; any other code, such as 404, is
                    // reported as -2.
                    if (uploadResponse.getCode() == 200) {
                        this.callbackJs(null, uploadResponse.getBody(), 0, args);
                    } else {
                        this.callbackJs("网络请求错误", null, -2, args);
                    }
                }, (throwable) -> {
                    DebugLog.logThrowable(throwable);
                    this.callbackJs("网络请求错误", null, -2, args);
                });
    }
}
