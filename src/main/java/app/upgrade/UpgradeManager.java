/*
 * Downloads an upgrade APK through Android's DownloadManager, reports progress and outcome as JSON
 * strings to a DownloadCallback, and mirrors them in upgrade notifications. startDownload enqueues
 * the request, registers a DownloadCompleteReceiver for the finish, and polls the download's row
 * every two seconds for progress or failure. release stops both; it runs when a new download
 * starts, when a completion or failure is handled, and when the owner tears down. Results carry an
 * event field: 0 means ready, 1 means failed and 2 carries progress. isDownloaded finds a finished
 * download of the same url and, given an MD5, hashes the file on TaskScheduler before answering.
 */
package app.upgrade;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.FileProvider;

import app.codec.Md5Utils;
import app.inject.AppComponent;

import com.normerio.raffaele.parser.JsonParser;
import com.normerio.raffaele.upgrade.DownloadCompleteReceiver;

import executor.TaskExecutor;

import io.reactivex.rxjava3.disposables.Disposable;

import upgradeapi.DownloadCallback;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.IoUtils;

import scheduler.TaskScheduler;

public class UpgradeManager {
    public final AppComponent   host;
    public final UpgradeNotifier notifier;
    /**
     * Repeating poll started by startDownload; null when no download is being tracked.
     */
    public       Disposable      pollTask;
    /**
     * Completion receiver registered on the application context; null once unregistered.
     */
    public       DownloadCompleteReceiver receiver;

    public UpgradeManager(AppComponent host) {
        this.host = host;
        notifier = new UpgradeNotifier(host.getApplication());
    }

    /**
     * isDownloaded is true only for a non-empty path to an existing file, but "filePath" always
     * carries downloadId. After an MD5 mismatch, filePath is "", so the reply is isDownloaded
     * false with the path still filled in.
     */
    public static void replyDownloadState(String filePath, String downloadId, DownloadCallback callback) {
        Map items = new HashMap(4);
        items.put("isDownloaded", TextUtils.isEmpty(filePath) ? Boolean.FALSE : new File(filePath).exists());
        items.put("filePath", downloadId);
        callback.onResult(JsonParser.toJson(items));
    }

    /**
     * The file at downloadId is hashed here on the calling thread and compared exactly with md5;
     * the reply itself is delivered on TaskExecutor.
     */
    public static void checkDownloaded(String downloadId, String md5, DownloadCallback callback) {
        String filePath = TextUtils.equals(Md5Utils.md5(new File(downloadId)), md5)
                ? downloadId
                : "";
        TaskExecutor.get().execute(() -> replyDownloadState(filePath, downloadId, callback));
    }

    /**
     * Stops polling and unregisters the receiver; both fields are set to null, so repeated calls
     * do nothing more.
     */
    public void release() {
        if (pollTask != null) {
            pollTask.dispose();
            pollTask = null;
        }
        if (receiver != null) {
            host.getApplication().unregisterReceiver(receiver);
            receiver = null;
        }
    }

    public final void checkDownloadedFile(String url, String md5, DownloadCallback callback) {
        Uri uri = Uri.parse(url);
        String downloadId = uri.getPath();
        if (TextUtils.isEmpty(downloadId)) {
            reportNotDownloaded(callback);
            return;
        }
        TaskScheduler.get().post(() -> checkDownloaded(downloadId, md5, callback));
    }

    /**
     * The file name is the MD5 of the url plus ".apk", so repeated downloads of one url target the
     * same name in the app's external Downloads folder. The system notification is hidden while
     * UpgradeNotifier shows progress. Roaming is not allowed, but metered networks are.
     */
    public final DownloadManager.Request buildRequest(String apkUrl) {
        DownloadManager.Request req = new DownloadManager.Request(Uri.parse(apkUrl));
        req.setAllowedOverMetered(true);
        req.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
        req.setMimeType("application/vnd.android.package-archive");
        req.setAllowedOverRoaming(false);
        String fileName = Md5Utils.md5(apkUrl) + ".apk";
        req.setDestinationInExternalFilesDir(host.getApplication(), Environment.DIRECTORY_DOWNLOADS, fileName);
        return req;
    }

    /**
     * Any earlier poll and receiver are released before the new download is enqueued, so only the
     * latest download is tracked. Unparseable json is reported as an error and nothing is
     * enqueued.
     */
    public void startDownload(String json, DownloadCallback callback) {
        Map data = JsonParser.parseMap(json);
        if (data == null) {
            reportError("json parser exception", callback);
            return;
        }
        release();

        String apkUrl = (String) data.get("url");
        String md5 = (String) data.get("md5");

        DownloadManager manager = (DownloadManager) host.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
        long downloadId = manager.enqueue(buildRequest(apkUrl));

        // The receiver is built for this download id and md5 and hands its JSON result to
        // handleDownloadEvent.
        receiver = new DownloadCompleteReceiver(downloadId, md5
                , path -> UpgradeManager.this.onDownloadComplete(callback, path));
        // On API 33 and later, registerReceiver is given an explicit exported flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            host.getApplication().registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE), Context.RECEIVER_EXPORTED);
        } else {
            host.getApplication().registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        }
        // The first poll runs after 2000 ms, then every 2000 ms until release disposes it.
        pollTask = TaskScheduler.get().scheduleAtFixedRate(() -> UpgradeManager.this.pollDownload(manager, downloadId, callback), 2000, 2000, TimeUnit.MILLISECONDS);
    }

    public final Intent buildLaunchIntent() {
        final Intent intent = new Intent();
        // The activity class is resolved by name through the host's action provider. CLEAR_TOP
        // with SINGLE_TOP brings back an existing instance instead of stacking a new one.
        Class<?> clazz = host.getActionProvider().findClass("com.normerio.reffaele.main");
        intent.setComponent(new ComponentName(host.getApplication(), clazz));
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }

    public final Intent buildInstallIntent(String filePath) {
        final Intent intent = new Intent();
        // NEW_TASK lets the intent be started from a non-activity context such as a notification.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);

        File file = new File(filePath);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            String authority = host.getApplication().getPackageName() + ".fileProvider";
            uri = FileProvider.getUriForFile(host.getApplication(), authority, file);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        return intent;
    }

    public void install(Activity activity, String filePath) {
        // The upgrade notification is removed before the installer is launched; any Throwable from
        // startActivity is caught and nothing is reported.
        notifier.cancel();
        try {
            activity.startActivity(buildInstallIntent(filePath));
        } catch (Throwable ignore) {
        }
    }

    /**
     * Bad json, a null cursor, or no successful download whose source URI equals the url each
     * answer isDownloaded false.
     */
    public void isDownloaded(String json, DownloadCallback callback) {
        Map data = JsonParser.parseMap(json);
        if (data == null) {
            reportNotDownloaded(callback);
            return;
        }

        String apkUrl = (String) data.get("url");
        String md5 = (String) data.get("md5");

        DownloadManager manager = (DownloadManager) host.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Query query = new DownloadManager.Query();
        Cursor cursor = manager.query(query.setFilterByStatus(DownloadManager.STATUS_SUCCESSFUL));
        if (cursor == null) {
            reportNotDownloaded(callback);
            return;
        }

        String filePath = null;
        int columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_URI);
        // The first successful row with the same source URI wins, and its local URI string is
        // taken as the path.
        while (cursor.moveToNext()) {
            if (TextUtils.equals(cursor.getString(columnIndex), apkUrl)) {
                int downloadIdIndex = cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI);
                filePath = cursor.getString(downloadIdIndex);
                break;
            }
        }

        IoUtils.closeQuietly(cursor);

        if (TextUtils.isEmpty(filePath)) {
            reportNotDownloaded(callback);
            return;
        }

        // Without an MD5, the answer is immediate and only checks that the file exists. With one,
        // the check goes through checkDownloadedFile and its thread hops.
        if (TextUtils.isEmpty(md5)) {
            Map items = new HashMap(4);
            Uri uri = Uri.parse(filePath);
            filePath = uri.getPath();
            items.put("isDownloaded", TextUtils.isEmpty(filePath) ? Boolean.FALSE : new File(filePath).exists());
            items.put("filePath", filePath);
            callback.onResult(JsonParser.toJson(items));
        } else {
            checkDownloadedFile(filePath, md5, callback);
        }
    }

    private void onDownloadComplete(DownloadCallback callback, String json) {
        handleDownloadEvent(json, callback);
    }

    /**
     * The raw result is forwarded first, then polling and the receiver are released, so a
     * completion ends tracking even when its JSON cannot be parsed. Event 0 shows a ready
     * notification that opens the installer for filePath; event 1 shows a failed notification that
     * reopens the app.
     */
    public final void handleDownloadEvent(String json, DownloadCallback callback) {
        callback.onResult(json);
        release();
        Map data = JsonParser.parseMap(json);
        if (data == null) {
            return;
        }
        Long event = (Long) data.get("event");
        if (event == null) {
            return;
        }
        if (event == 0) {
            String filePath = (String) data.get("filePath");
            notifier.showReadyNotification(buildInstallIntent(filePath));
        } else if (event == 1) {
            notifier.showFailedNotification(buildLaunchIntent());
        }
    }

    private void pollDownload(DownloadManager manager, long downloadId, DownloadCallback callback) {
        pollProgress(manager, downloadId, callback);
    }

    /**
     * Failure result as event 1 with the error text, plus a failed notification that reopens the
     * app.
     */
    public final void reportError(String error, DownloadCallback callback) {
        Map items = new HashMap(4);
        items.put("event", 1);
        items.put("error", error);
        callback.onResult(JsonParser.toJson(items));
        notifier.showFailedNotification(buildLaunchIntent());
    }

    /**
     * Progress result as event 2, mirrored in the progress notification.
     */
    public final void reportProgress(int progress, DownloadCallback callback) {
        Map items = new HashMap(4);
        items.put("event", 2);
        items.put("progress", progress);
        callback.onResult(JsonParser.toJson(items));
        notifier.showProgress(progress);
    }

    public final void reportNotDownloaded(DownloadCallback callback) {
        Map items = new HashMap(2);
        items.put("isDownloaded", Boolean.FALSE);
        callback.onResult(JsonParser.toJson(items));
    }

    /**
     * Reads the download's row once. A missing row does nothing, a running download reports its
     * percentage, and a failure ends tracking and reports the DownloadManager reason code as the
     * error text. Other states, such as pending, paused or successful, report nothing here;
     * success arrives through the receiver.
     */
    public final void pollProgress(DownloadManager manager, long downloadId, DownloadCallback callback) {
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        Cursor cursor = manager.query(query);
        if (cursor == null || !cursor.moveToFirst()) {
            IoUtils.closeQuietly(cursor);
            return;
        }
        try {
            int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            if (status == DownloadManager.STATUS_RUNNING) {
                int soFar = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                int total = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                // Multiplying as a long avoids int overflow once soFar passes about 21 MB:
                // 3,000,000 of 12,000,000 bytes gives 300,000,000 / 12,000,000 = 25. An unknown
                // total of -1, or 0, gives 0.
                int progress = total > 0 ? (int) (soFar * 100L / total) : 0;
                reportProgress(progress, callback);
            } else if (status == DownloadManager.STATUS_FAILED) {
                // Releasing before reporting stops the poll, so the failure is reported once.
                release();
                String error = String.valueOf(cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_REASON)));
                reportError(error, callback);
            }
        } catch (Throwable e) {
            // Any error while reading the row, such as a missing column, also ends tracking and
            // reports the stack trace as the error.
            release();
            reportError(Log.getStackTraceString(e), callback);
        } finally {
            IoUtils.closeQuietly(cursor);
        }

    }
}
