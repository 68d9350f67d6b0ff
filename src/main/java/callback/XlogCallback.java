/*
 * Turns each collected log file into a JSON request description and sends it through
 * DownloadService.fetch, one request per file. The fetch is subscribed on
 * TaskScheduler.getDefault() and its answer is observed on TaskExecutor's scheduler. A file is
 * deleted only when the answer is HTTP 200 and its JSON body has code 1; any other status, code or
 * unparsable body leaves the file on disk.
 */
package callback;

import com.tencent.mars.xlog.Xlog;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

import app.inject.AppComponent;
import download.DownloadService;
import executor.TaskExecutor;
import http.HttpResponse;
import http.ResponseCallback;
import scheduler.TaskScheduler;
import service.ServiceLocator;

/**
 * Uploads the log files that xlog collected to the app's log server, as the crash files are
 * uploaded; a file is deleted once the server answers with code 1.
 */
public class XlogCallback implements Xlog.UploadCallback {
    private final AppComponent appComponent;

    public XlogCallback(AppComponent appComponent) {
        this.appComponent = appComponent;
    }

    @Override
    public void onCollected(File[] files) {
        for (File file : files) {
            upload(file);
        }
    }

    private void upload(File file) {
        JSONObject request = new JSONObject();
        try {
            // The endpoint is the configured MAIN_API_HOST followed by the fixed log upload path.
            request.put("url", appComponent.getConfig().getString("MAIN_API_HOST") + "/api/v1/common/upload/logFile");
            request.put("method", "post");
            request.put("timeout", 60000);
            JSONObject body = new JSONObject();
            body.put("logType", "xlog");
            request.put("body", body);
            JSONObject uploadFiles = new JSONObject();
            uploadFiles.put("file", file.getAbsolutePath());
            // The file goes into the request by its absolute path, under data.uploadFiles.file,
            // not by its contents.
            request.put("data", new JSONObject().put("uploadFiles", uploadFiles));
        } catch (JSONException ignored) {
        }
        // Each file gets its own subscription, so one failed upload does not stop the others.
        ServiceLocator.get(DownloadService.class).fetch(request.toString())
                .subscribeOn(TaskScheduler.getDefault())
                .observeOn(TaskExecutor.getScheduler())
                .subscribe(new ResponseCallback() {
                    @Override
                    public void onNext(Object o) {
                        HttpResponse response = (HttpResponse) o;
                        // Any status other than 200 returns before the body is read, so the file
                        // is kept.
                        if (response.getStatusCode() != 200) {
                            return;
                        }
                        try {
                            // getInt also throws when the body is not JSON or has no code; that
                            // exception is caught and the file is kept. For example, {"code":1}
                            // deletes the file, while {"code":0} keeps it.
                            if (new JSONObject(response.getBody()).getInt("code") == 1) {
                                file.delete();
                            }
                        } catch (JSONException ignored) {
                        }
                    }
                });
    }
}
