package com.tencent.imsdk.v2;

/** Stand-in for the Tencent IM SDK's V2TIMSoundElem. */
public class V2TIMSoundElem extends V2TIMElem {
    private final int dataSize;
    private final int duration;

    V2TIMSoundElem(String path, int duration) {
        super(path);
        this.dataSize = fileSize();
        this.duration = duration;
    }

    public String getPath() {
        return path;
    }

    public String getUUID() {
        return uuid;
    }

    public int getDataSize() {
        return dataSize;
    }

    public int getDuration() {
        return duration;
    }

    public void getUrl(V2TIMValueCallback<String> callback) {
        url(remote, callback);
    }

    public void downloadSound(String path, V2TIMDownloadCallback callback) {
        download(remote, path, callback);
    }
}
