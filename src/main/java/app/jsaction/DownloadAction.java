/*
 * Downloads a file requested from JavaScript into a download folder under the app's external
 * directory and reports the outcome to the JavaScript callback named in the action arguments.
 * Parameters are parsed and checked, and a download the service already holds is answered at once.
 * Otherwise the shared DownloadService stream is subscribed to: progress goes into TaskRegistry
 * under the url, while terminal events call back with a code and message. TaskRegistry also holds
 * the subscription so CancelDownloadAction can dispose it, and callbackJs clears the url's
 * entries.
 */
package app.jsaction;

import app.jsbridge.JsAction;
import app.jsbridge.JsActionArgs;
import app.jsbridge.JsActionContext;
import app.util.DebugLog;

import com.normerio.raffaele.jsaction.download.FileDownloadParam;
import com.normerio.raffaele.jsbridge.JavaScriptMethods;

import executor.TaskExecutor;

import file.FileManager;
import file.PathProvider;

import service.ServiceLocator;

import io.reactivex.rxjava3.disposables.Disposable;

import java.io.File;
import java.io.IOException;

import app.ajx.util.FileUtils;

import org.json.JSONException;
import org.json.JSONObject;

import scheduler.TaskScheduler;

import download.DownloadEvent;
import download.DownloadService;

public class DownloadAction extends JsAction {
    private static final String DOWNLOAD_DIR = "download";
    /**
     * Result codes sent as "code" in the callback: success, repeated download, bad parameters,
     * failure or cancel, and a finished file that failed its size or MD5 check.
     */
    private static final int CODE_SUCCESS     = 0;

    private static final int CODE_REPEAT      = 1;
    private static final int CODE_PARAM_ERROR = 2;
    private static final int CODE_FAIL        = 3;

    private static final int CODE_CHECK_FAIL = 4;

    public DownloadAction() {
    }

    /**
     * Sends one result to JavaScript. The url's task and progress are cleared first, even if the
     * bridge has gone by then. filePath is null for parameter errors.
     */
    private void callbackJs(final JsActionArgs actionArgs, final String url, final String filePath, final String msg, final int code) {
        if (actionArgs == null) {
            return;
        }
        TaskRegistry.getInstance().clearTask(url);
        JavaScriptMethods jsMethods = getJsMethods();
        if (jsMethods == null) {
            return;
        }
        JSONObject callbackJson = new JSONObject();
        try {
            callbackJson.put("_action", actionArgs.action);
            callbackJson.put("code", code);
            callbackJson.put("msg", msg);
            callbackJson.put("url", url);
            callbackJson.put("filePath", filePath);
        } catch (JSONException e) {
            DebugLog.logThrowable(e);
        }
        jsMethods.callJs(actionArgs.callbackName, callbackJson.toString());
    }

    @Override
    public void doAction(JSONObject jsonObject, JsActionArgs actionArgs) {
        final JavaScriptMethods jsMethods = getJsMethods();
        if (null == jsMethods) {
            return;
        }

        JsActionContext jsActionContext = jsMethods.getJsActionContext();
        if (jsActionContext == null || !jsActionContext.isAlive()) {
            return;
        }

        // The whole request object is serialized again and parsed into FileDownloadParam; a null
        // result is answered with CODE_PARAM_ERROR and an empty url.
        final FileDownloadParam downloadParam = FileDownloadParam.parse(jsonObject.toString());
        if (downloadParam == null) {
            callbackJs(actionArgs, "", null, "参数错误", CODE_PARAM_ERROR);
            return ;
        }

        final String url = downloadParam.getUrl();
        if (!downloadParam.checkParam()) {
            callbackJs(actionArgs, url, null, "参数错误", CODE_PARAM_ERROR);
            return ;
        }
        // Files go under the "download" subfolder of PathProvider's external dir, which is created
        // if needed before the target file is built.
        PathProvider pathProvider = ServiceLocator.get(PathProvider.class);
        File externalDir = pathProvider.getExternalDir(DOWNLOAD_DIR);
        try {
            FileUtils.ensureDirectory(externalDir);
        } catch (IOException e) {
        }

        final File appDownloadedFile = new File(externalDir, downloadParam.getFileName());
        // The file name comes from JavaScript, so the resolved file is checked against
        // externalDir. A name that FileUtils.isInsideDir rejects ends with CODE_PARAM_ERROR before
        // any download starts.
        if (!FileUtils.isInsideDir(externalDir, appDownloadedFile)) {
            callbackJs(actionArgs, url, null, "参数错误", CODE_PARAM_ERROR);
            return ;
        }
        final String filePath = appDownloadedFile.getAbsolutePath();

        // The service takes the url and target path as a JSON string, both for the completion
        // check and for the download itself.
        JSONObject downloadParamJson = new JSONObject();
        try {
            downloadParamJson.put("url", url);
            downloadParamJson.put("file_path", filePath);
        } catch (JSONException e) {
            DebugLog.logThrowable(e);
        }

        // A download the service already reports as successful is not repeated: the existing file
        // is only verified and reported.
        if (ServiceLocator.get(DownloadService.class).isDownloadSuccess(downloadParamJson.toString())) {
            callbackJs(actionArgs, url, filePath, "下载完成", checkFile(filePath, downloadParam) ? CODE_SUCCESS : CODE_CHECK_FAIL);
            return ;
        }

        // The download runs on TaskScheduler and its events are handled on TaskExecutor; the
        // lambda casts each emitted item to DownloadEvent.
        Disposable task = ServiceLocator.get(DownloadService.class).download(downloadParamJson.toString())
                .subscribeOn(TaskScheduler.get())
                .observeOn(TaskExecutor.get())
                .subscribe(o -> {
                        DownloadEvent event = (DownloadEvent) o;
                        switch (event.getStatus()) {
                            case DOWNLOADING:
                                // Percentage of bytes received, truncated: 512 of 2048 bytes gives
                                // (int)(25.0) = 25. Only the registry is updated; JavaScript reads
                                // it through GetDownloadProgressAction.
                                int process = (int)(100.0F * event.getDownloadedBytes() / event.getTotalBytes());
                                TaskRegistry.getInstance().putProgress(url, process);
                                break;
                            case WARN:
                                DownloadAction.this.callbackJs(actionArgs, url, filePath, "重复下载", CODE_REPEAT);
                                break;
                            case CANCELED:
                                DownloadAction.this.callbackJs(actionArgs, url, filePath, "下载已取消", CODE_FAIL);
                                break;
                            case ERROR:
                                DownloadAction.this.callbackJs(actionArgs, url, filePath, "下载失败", CODE_FAIL);
                                break;
                            // Verification, which hashes the file when MD5 is the verify type, is
                            // posted to TaskScheduler instead of running on the TaskExecutor
                            // thread that delivers events.
                            case COMPLETED:
                                TaskScheduler.get().post(new Runnable() {
                                    public void run() {
                                        DownloadAction.this.callbackJs(actionArgs, url, filePath, "下载完成", checkFile(filePath, downloadParam) ? CODE_SUCCESS : CODE_CHECK_FAIL);
                                    }
                                });
                        }
                }, o -> DownloadAction.this.callbackJs(actionArgs, url, filePath, "下载失败", CODE_FAIL));
        // Stored after subscribing so a cancel request can dispose the stream; a later callbackJs
        // removes it again.
        TaskRegistry.getInstance().putTask(url, task);
    }

    // verify type 1 compares the file size, 2 compares the MD5
    private static boolean checkFile(String filePath, FileDownloadParam downloadParam) {
        if (downloadParam.getVerifyFileType() == FileDownloadParam.VERIFY_TYPE_SIZE) {
            return downloadParam.getFileSize() == ServiceLocator.get(FileManager.class).getLength(filePath);
        } else {
            // Any verify type other than size or MD5 fails the check, so the caller reports
            // CODE_CHECK_FAIL. For MD5, the computed hash is compared case-sensitively with the
            // expected one.
            return downloadParam.getVerifyFileType() == FileDownloadParam.VERIFY_TYPE_MD5
                    ? ServiceLocator.get(FileManager.class).getMd5(filePath).equals(downloadParam.getFileMD5()) : false;
        }
    }
}
