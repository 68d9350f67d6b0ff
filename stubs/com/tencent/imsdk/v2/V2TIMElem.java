package com.tencent.imsdk.v2;

import android.net.Uri;

import java.io.File;
import java.util.UUID;

/**
 * Stand-in for the Tencent IM SDK's V2TIMElem, the base of the message elements. An element that
 * carries a file keeps its local path and uuid; sending uploads the file to the ImServer, and a
 * receiver's copy has no local path until the file is downloaded from there.
 */
public class V2TIMElem implements Cloneable {

    public static class V2ProgressInfo {
        private final long currentSize;
        private final long totalSize;

        V2ProgressInfo(long currentSize, long totalSize) {
            this.currentSize = currentSize;
            this.totalSize = totalSize;
        }

        public long getCurrentSize() {
            return currentSize;
        }

        public long getTotalSize() {
            return totalSize;
        }
    }

    String path;
    String uuid = UUID.randomUUID().toString();
    File remote;

    V2TIMElem() {
    }

    V2TIMElem(String path) {
        this.path = path;
    }

    int fileSize() {
        return path == null ? 0 : (int) new File(path).length();
    }

    /** Uploads the element's file once; false if it can't be read. Elements without a file pass. */
    boolean upload(ImServer server) {
        if (path == null || remote != null) {
            return true;
        }
        remote = server.upload(path, uuid);
        return remote != null;
    }

    V2TIMElem copyForReceiver() {
        try {
            V2TIMElem copy = (V2TIMElem) clone();
            if (copy.path != null) {
                copy.path = "";
            }
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The uploaded file's address, known once the message is sent. */
    static void url(File remote, V2TIMValueCallback<String> callback) {
        if (remote == null) {
            callback.onError(ImServer.ERR_NOT_FOUND, "not uploaded");
        } else {
            callback.onSuccess(Uri.fromFile(remote).toString());
        }
    }

    static void download(File remote, String path, V2TIMDownloadCallback callback) {
        if (remote == null) {
            ImServer.post(() -> callback.onError(ImServer.ERR_NOT_FOUND, "not uploaded"));
        } else if (ImServer.copy(remote, new File(path), callback)) {
            ImServer.post(callback::onSuccess);
        } else {
            ImServer.post(() -> callback.onError(ImServer.ERR_NOT_FOUND, "download failed: " + path));
        }
    }
}
