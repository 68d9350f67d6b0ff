/*
 * Captures Java, native and ANR crashes with xCrash and sends the resulting tombstone files to the
 * server. onAppCreate picks a per-build-type log directory under the PathProvider crash folder and
 * starts xCrash there. onMainViewCreate later uploads every file found in that directory, so it
 * depends on crashLogDir having been set by onAppCreate first. When a crash happens, a
 * CrashCallback appends extra sections to the new log, uploads it and dispatches a trace_log
 * action. Uploads go through DownloadService, and a file is deleted only after a successful server
 * reply, so anything unsent stays in the directory for the next scan.
 */
package app.crash;

import android.os.Bundle;

import app.info.AppInfo;
import app.inject.ActivityComponent;
import app.inject.AppComponent;
import app.codec.Md5Utils;
import file.PathProvider;
import service.ServiceLocator;
import executor.TaskExecutor;
import scheduler.TaskScheduler;
import xcrash.ICrashCallback;
import xcrash.TombstoneManager;
import xcrash.XCrash;
import download.DownloadService;
import http.HttpResponse;
import http.ResponseCallback;

import com.normerio.raffaele.bundle.interfaces.BundleDispatcher;
import com.normerio.raffaele.bundle.interfaces.BundleLifecycleAdapter;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CrashReporter extends BundleLifecycleAdapter {
    private static final String ROOT_DIR = "crash";
    /**
     * Set in onAppCreate and read by onMainViewCreate; it stays null until onAppCreate has run.
     */
    private File crashLogDir;

    @Override
    public void onAppCreate(AppComponent appComponent) {
        super.onAppCreate(appComponent);

        // The build type picks the subfolder: a debug build logs to tombstones_debug and a release
        // build to tombstones_release inside the crash directory, so the two sets of logs never
        // mix.
        String buildType = "";
        if (appComponent.getConfig().isDebug()){
            buildType = "debug";
        }else {
            buildType = "release";
        }

        PathProvider pathProvider = ServiceLocator.get(PathProvider.class);
        File crashRoot = pathProvider.getInternalDir(ROOT_DIR);
        crashLogDir = new File(crashRoot, "tombstones_"+buildType);

        XCrash.InitParameters options = new XCrash.InitParameters()
                .setAppVersion(appComponent.getConfig().getString("VERSION_NAME"))
                .setLogDir(crashLogDir.getAbsolutePath())
                .enableJavaCrashHandler()
                .enableNativeCrashHandler()
                .enableAnrCrashHandler()
                .setNativeCallback(new CrashCallback(CrashType.NATIVE_CRASH))
                .setJavaCallback(new CrashCallback(CrashType.JAVA_CRASH))
                .setAnrCallback(new CrashCallback(CrashType.ANR));


        // A nonzero return from XCrash.init is treated as failure and reported to other components
        // as the onCrashComponentInitError action with an empty Bundle.
        int code = XCrash.init(mAppContext.getApplication(), options);
        if (code != 0){
            BundleDispatcher dispatcher = ServiceLocator.get(BundleDispatcher.class);
            dispatcher.dispatchComponentAction(this, "onCrashComponentInitError", new Bundle());
        }
    }

    @Override
    public void onMainViewCreate(ActivityComponent activityComponent) {
        super.onMainViewCreate(activityComponent);
        // Every file still in the log directory is uploaded, including ones an earlier upload did
        // not remove; listFiles returns null when the directory is missing or unreadable, which
        // ends the scan.
        File[] crashFiles = crashLogDir.listFiles();
        if (crashFiles == null){
            return;
        }

        for (File crashFile : crashFiles){
            uploadCrashFile(crashFile, getCrashType(crashFile));
        }
    }

    /**
     * Maps the xCrash file suffix to the label sent as evac: .java.xcrash gives java,
     * .native.xcrash gives native, and a name matching none of the three suffixes gives crash.
     */
    private String getCrashType(File crashFile){
        String name = crashFile.getName();
        if (name.endsWith(".java.xcrash")){
            return "java";
        }else if (name.endsWith(".native.xcrash")){
            return "native";
        }else if (name.endsWith(".anr.xcrash")){
            return "";
        }else {
            return "crash";
        }
    }

    private void uploadCrashFile(File crashFile, String logType){
        // Skips directories and files that were removed after the listing was taken.
        if (!crashFile.isFile() || !crashFile.exists()){
            return;
        }

        // The request URL is the MAIN_API_HOST config value with the fixed upload path appended.
        String hostUrl = mAppContext.getConfig().getString("MAIN_API_HOST");
        String uploadUrl;
        uploadUrl = hostUrl + "/api/v1/common/upload/logFile";

        // Builds the request description that DownloadService.fetch receives as a JSON string:
        // method, url and a timeout of 60000 at the top level, a body carrying the log metadata
        // and the file's MD5, and data.uploadFiles.file pointing at the crash file path.
        JSONObject downLoadData = new JSONObject();
        try {
            downLoadData.put("url",uploadUrl);
            downLoadData.put("method","post");
            downLoadData.put("timeout",60000);

            JSONObject header = new JSONObject();
            JSONArray headerSign = new JSONArray();
            headerSign.put("");
            header.put("sign",headerSign);

            downLoadData.put("",header);

            JSONObject body = new JSONObject();
            JSONObject logParams = new JSONObject();
            logParams.put("group","app_crash");
            logParams.put("level","");
            // evct separates debug builds (crash_debug) from release builds (crash).
            logParams.put("evct",mAppContext.getConfig().isDebug() ? "crash_debug" : "crash");
            logParams.put("evac",logType);

            body.put("logType","".equals(logType) ? "" : "crash");
            body.put("", Md5Utils.md5(crashFile));
            body.put("logParams",logParams);

            downLoadData.put("body",body);

            JSONObject data = new JSONObject();
            JSONObject uploadFiles = new JSONObject();
            uploadFiles.put("file",crashFile.getAbsolutePath());
            data.put("uploadFiles",uploadFiles);

            downLoadData.put("data",data);
        } catch (JSONException e) {
        }

        // A JSONException while building the request is ignored, so the request is still sent with
        // whatever fields were added before it. Only an HTTP 200 reply is parsed; any other status
        // or an unparsable body leaves the file in place for a later scan.
        ResponseCallback responseCallback = new ResponseCallback() {
            public void onResponse(HttpResponse response) {
                if (response.getStatusCode() != 200){
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response.getBody());
                    // the log file is removed once the server answers with code 1
                    if (jsonObject.getInt("code") == 1){
                        crashFile.delete();
                    }
                } catch (JSONException e) {
                }
            }

            @Override
            public void onNext(Object o) {
                // The stream delivers the raw object to onNext, which casts it to HttpResponse and
                // hands it to onResponse.
                onResponse((HttpResponse) o);
            }
        };
        DownloadService downloadService = ServiceLocator.get(DownloadService.class);
        // fetch is subscribed on TaskScheduler.getDefault() and the reply is observed on
        // TaskExecutor's scheduler, so this method returns before the upload finishes.
        downloadService.fetch(downLoadData.toString()).subscribeOn(TaskScheduler.getDefault()).observeOn(TaskExecutor.getScheduler()).subscribe(responseCallback);
    }

    public enum CrashType{
        JAVA_CRASH,NATIVE_CRASH,ANR;

        /**
         * Returns a new array on each call, so a caller may modify it without affecting others.
         */
        public static CrashType[] all(){
            return new CrashType[]{JAVA_CRASH, NATIVE_CRASH, ANR};
        }
    }

    /**
     * onAppCreate hands xCrash one instance per crash type. It is an inner class so that it can
     * reach the enclosing reporter's mAppContext and uploadCrashFile.
     */
    public class CrashCallback implements ICrashCallback{
        public final CrashType crashType;
        public CrashCallback(CrashType crashType){
            this.crashType = crashType;
        }

        @Override
        public void onCrash(String logPath, String emergency) {
            String logType = "";
            switch (crashType){
                case NATIVE_CRASH:
                    logType = "";
                    break;
                case JAVA_CRASH:
                    logType = "";
                    break;
                case ANR:
                    logType = "";
                    break;
            }

            // Sections are appended before the upload so that the sent file already holds them,
            // and the trace log is dispatched last.
            applyCrashConfig(logPath, crashType);
            uploadCrashFile(new File(logPath), logType);
            sendTraceLog(logType, emergency);
        }

        /**
         * Dispatches a trace_log action with group app_life and evct onCrash, carrying the
         * emergency text under summary.
         */
        public final void sendTraceLog(String logType, String emergency){
            Bundle bundle = new Bundle();
            bundle.putString("group", "app_life");
            bundle.putString("evct", "onCrash");
            bundle.putString("evac", logType);
            bundle.putString("level", "");

            // The cast in putSerializable works because HashMap implements Serializable.
            Map<String,String> data = new HashMap<>(2);
            data.put("summary",emergency);
            bundle.putSerializable("data",(Serializable) data);

            BundleDispatcher bundleDispatcher = ServiceLocator.get(BundleDispatcher.class);
            bundleDispatcher.dispatchComponentAction(CrashReporter.this, "trace_log", bundle);
        }

        /**
         * Writes app config values into the tombstone at logPath as extra sections, including
         * SDK_VERSION under div and a logType of crash for Java and native crashes.
         */
        public final void applyCrashConfig(String logPath, CrashType crashType){
            AppInfo appInfo = mAppContext.getConfig();

            TombstoneManager.appendSection(logPath, "", (String)appInfo.getOrDefault("",""));
            TombstoneManager.appendSection(logPath, "", appInfo.getString(""));
            TombstoneManager.appendSection(logPath, "div", appInfo.getString("SDK_VERSION"));

            TombstoneManager.appendSection(logPath, "", appInfo.getString(""));
            TombstoneManager.appendSection(logPath, "", appInfo.getString(""));
            TombstoneManager.appendSection(logPath, "", "2");

            TombstoneManager.appendSection(logPath, "logType", crashType == CrashType.ANR ? "" : "crash");
            if (crashType == CrashType.JAVA_CRASH){
                TombstoneManager.appendSection(logPath, "", "2".equals(appInfo.getString("CPU")) ? "" : "");
            }
        }
    }
}
