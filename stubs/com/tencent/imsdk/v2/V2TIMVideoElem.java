package com.tencent.imsdk.v2;

import java.io.File;
import java.util.UUID;

/** Stand-in for the Tencent IM SDK's V2TIMVideoElem: a video file with a snapshot image file. */
public class V2TIMVideoElem extends V2TIMElem {
    private final int videoSize;
    private final int duration;
    private final String snapshotUUID = UUID.randomUUID().toString();
    private String snapshotPath;
    private final int snapshotSize;
    private final int[] snapshotBounds;
    private File snapshotRemote;

    V2TIMVideoElem(String path, int duration, String snapshotPath) {
        super(path);
        this.videoSize = fileSize();
        this.duration = duration;
        this.snapshotPath = snapshotPath;
        this.snapshotSize = snapshotPath == null ? 0 : (int) new File(snapshotPath).length();
        this.snapshotBounds = V2TIMImageElem.bounds(snapshotPath);
    }

    @Override
    boolean upload(ImServer server) {
        if (snapshotRemote == null && snapshotPath != null) {
            snapshotRemote = server.upload(snapshotPath, snapshotUUID);
        }
        return super.upload(server) && (snapshotPath == null || snapshotRemote != null);
    }

    @Override
    V2TIMElem copyForReceiver() {
        V2TIMVideoElem copy = (V2TIMVideoElem) super.copyForReceiver();
        copy.snapshotPath = "";
        return copy;
    }

    public String getVideoPath() {
        return path;
    }

    public String getVideoUUID() {
        return uuid;
    }

    public int getVideoSize() {
        return videoSize;
    }

    public int getDuration() {
        return duration;
    }

    public String getSnapshotUUID() {
        return snapshotUUID;
    }

    public int getSnapshotSize() {
        return snapshotSize;
    }

    public int getSnapshotWidth() {
        return snapshotBounds[0];
    }

    public int getSnapshotHeight() {
        return snapshotBounds[1];
    }

    public void getVideoUrl(V2TIMValueCallback<String> callback) {
        url(remote, callback);
    }

    public void getSnapshotUrl(V2TIMValueCallback<String> callback) {
        url(snapshotRemote, callback);
    }

    /**
     * This stub has no getSnapshotPath or downloadSnapshot, unlike the SDK's class, so the
     * snapshot is reachable only through getSnapshotUrl.
     */
    public void downloadVideo(String path, V2TIMDownloadCallback callback) {
        download(remote, path, callback);
    }
}
