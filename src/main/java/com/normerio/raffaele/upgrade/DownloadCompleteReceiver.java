/*
 * Listens for download-complete broadcasts, ignores any whose id differs from the one it was built
 * with, and asks DownloadManager for that download's row. On success, the local URI becomes a file
 * path, which is checked against the expected MD5 when one is given. The outcome goes to the
 * callback as JSON: "event" 0 with "filePath", or "event" 1 with "error". For checked files,
 * hashing runs as a TaskScheduler task and the comparison as a later TaskExecutor task, so that
 * result is delivered outside onReceive.
 */
package com.normerio.raffaele.upgrade;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.normerio.raffaele.parser.JsonParser;

import executor.TaskExecutor;

import upgradeapi.DownloadCallback;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import io.IoUtils;

import app.codec.Md5Utils;

import scheduler.TaskScheduler;

public class DownloadCompleteReceiver extends BroadcastReceiver {

    public final long downloadId;
    public final String expectedMd5;
    public final DownloadCallback callback;

    public DownloadCompleteReceiver(long downloadId, String expectedMd5, DownloadCallback callback) {
        this.downloadId = downloadId;
        this.expectedMd5 = expectedMd5;
        this.callback = callback;
    }

    private void verifyMd5AndNotify(String md5, String path) {
        // This is reached only with a non-empty expected hash, so a null computed hash always
        // fails. The comparison is case-sensitive, so the expected value must use the same letter
        // case as Md5Utils output.
        if (TextUtils.equals(md5, expectedMd5)) {
            reportSuccess(path);
        } else {
            reportError("md5 check fail: " + md5);
        }
    }

    private void computeMd5AndVerify(String path) {
        // The whole file is read and hashed here on the scheduler task, before the comparison is
        // queued.
        final String md5 = Md5Utils.md5(new File(path));
        Runnable action = () -> verifyMd5AndNotify(md5, path);
        TaskExecutor
                .getInstance()
                .execute(action);
    }

    public final void handleDownloadedUri(String localFileUri) {
        final String path = Uri.parse(localFileUri).getPath();
        // A URI that yields an empty or null path is reported as an error and is never hashed.
        if (TextUtils.isEmpty(path)) {
            reportError("path is null: " + localFileUri);
        } else {
            // An empty or null expected MD5 skips verification, so success is reported
            // synchronously inside onReceive.
            if (TextUtils.isEmpty(expectedMd5)) {
                reportSuccess(path);
            } else {
                Runnable computeAction = () -> computeMd5AndVerify(path);
                TaskScheduler
                        .getInstance()
                        .execute(computeAction);
            }
        }
    }

    public final void reportError(String errMsg) {
        Map<String, Object> data = new HashMap<>(4);
        data.put("event", 1);
        data.put("error", errMsg);
        String json = JsonParser.toJson(data);
        callback.onResult(json);
    }

    public final void reportSuccess(String filePath) {
        Map<String, Object> data = new HashMap<>(4);
        data.put("event", 0);
        data.put("filePath", filePath);
        String json = JsonParser.toJson(data);
        callback.onResult(json);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // -1 is the default when the extra is absent, so such broadcasts are dropped unless this
        // receiver was built with id -1.
        final long completeId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        if (downloadId != completeId) return;
        final DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        final DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(completeId);
        final Cursor cursor = dm.query(query);
        // No row for the id, or no cursor at all, is reported as a generic failure before any
        // column is read.
        if (cursor == null || !cursor.moveToFirst()) {
            IoUtils.closeQuietly(cursor);
            reportError("cursor fail");
            return;
        }
        try {
            final int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            if (status == DownloadManager.STATUS_SUCCESSFUL) {
                // fetch local_uri from cursor.
                final String localFileUri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                // verify md5 & notify callback.
                handleDownloadedUri(localFileUri);
            } else {
                // status fail.
                final int reason = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_REASON));
                // The failure reason is sent as a bare decimal string, such as "1006", not as a
                // message.
                reportError(String.valueOf(reason));
            }
        } catch (Throwable ignored) {
            // Any Throwable from reading columns or from the success path is turned into an error
            // report that carries its full stack trace.
            reportError(Log.getStackTraceString(ignored));
        } finally {
            // Every path past the first-row check releases the cursor here.
            IoUtils.closeQuietly(cursor);
        }
    }
}
