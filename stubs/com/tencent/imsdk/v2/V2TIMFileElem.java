package com.tencent.imsdk.v2;

/** Stand-in for the Tencent IM SDK's V2TIMFileElem. */
public class V2TIMFileElem extends V2TIMElem {
    private final String fileName;
    private final int fileSize;

    V2TIMFileElem(String path, String fileName) {
        super(path);
        this.fileName = fileName;
        this.fileSize = fileSize();
    }

    public String getPath() {
        return path;
    }

    public String getFileName() {
        return fileName;
    }

    public String getUUID() {
        return uuid;
    }

    public int getFileSize() {
        return fileSize;
    }

    public void getUrl(V2TIMValueCallback<String> callback) {
        url(remote, callback);
    }

    public void downloadFile(String path, V2TIMDownloadCallback callback) {
        download(remote, path, callback);
    }
}
