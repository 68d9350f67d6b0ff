package app.network;

import android.util.Log;

import com.normerio.raffaele.jsbridge.JavaScriptMethods;
import com.normerio.raffaele.network.ServerResponse;
import com.normerio.raffaele.parser.JsonParser;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

import app.ajx.util.FileUtils;
import app.jsbridge.JsAction;
import app.jsbridge.JsActionArgs;
import app.jsbridge.JsActionContext;
import app.util.DebugLog;
import download.DownloadService;
import executor.TaskExecutor;
import scheduler.TaskScheduler;
import service.ServiceLocator;

/**
 * JS action "request": sends the request the page describes (url, method, headers, timeout, body,
 * commonParams, aosSign, data.uploadFiles) through the network component and replies with code,
 * body and headers; a failed request, or one that would upload a file from the app's own data
 * folder, replies as XMLHttpRequest does, code 400 with a body of {code 0, msg, ts}.
 */
public class JsNetworkAction extends JsAction {

    @Override
    public void doAction(JSONObject json, JsActionArgs args) {
        JavaScriptMethods methods = getJsMethods();
        if (methods == null) {
            return;
        }
        JsActionContext context = methods.getJsActionContext();
        if (context == null || !context.isAlive()) {
            return;
        }
        RequestData request = RequestData.parse(json.toString());
        if (request != null && request.hasUploadFiles() && request.getUploadFiles().values().stream()
                .anyMatch(path -> FileUtils.isInsideDir(new File(context.getHostContext().getApplicationInfo().dataDir),
                        new File(path)))) {
            reply(args, 400, JsonParser.toJson(new ServerResponse(0, "params error", System.currentTimeMillis())), "");
            return;
        }
        ServiceLocator.get(DownloadService.class).fetch(json.toString())
                .subscribeOn(TaskScheduler.get())
                .observeOn(TaskExecutor.get())
                .subscribe(response -> reply(args, response.getCode(), response.getBody(), response.getHeaders()),
                        error -> reply(args, 400, JsonParser.toJson(new ServerResponse(0,
                                Log.getStackTraceString(error), System.currentTimeMillis())), ""));
    }

    private void reply(JsActionArgs args, int code, String body, String headers) {
        JavaScriptMethods methods = getJsMethods();
        if (methods == null) {
            return;
        }
        JSONObject result = new JSONObject();
        try {
            result.put("_action", args.action);
            result.put("code", code);
            result.put("body", body);
            result.put("headers", headers);
        } catch (JSONException e) {
            DebugLog.logThrowable(e);
        }
        methods.callJs(args.callbackName, result.toString());
    }
}
