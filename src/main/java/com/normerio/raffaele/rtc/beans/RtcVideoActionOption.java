/*
 * Options for one video action on a given user, set at construction: user id, video stream type
 * and mute flag. Three rendering settings (rotation, fill mode and mirror type) start at 0. They
 * are public and can be written directly or through their setters.
 */
package com.normerio.raffaele.rtc.beans;

import androidx.annotation.Keep;

/**
 * 视频操作得到option
 *
 */
@Keep
public class RtcVideoActionOption {

    /**
     * 操作的用户id
     */
    private String userId;

    /**
     * 视频流类型
     */
    private int videoStreamType;

    /**
     * 是否静音
     */
    private boolean mute;

    /**
     * 远端预览的旋转角度
     */
    public int rotation = 0;

    /**
     * 视频画面的填充样式
     */
    public int fillMode = 0;

    /**
     * 远端预览的镜像效果
     */
    public int mirrorType = 0;


    /**
     * This is the only constructor, so every instance starts with a user id, stream type and mute
     * flag. No null or range check is made.
     */
    public RtcVideoActionOption(final String userId, final int videoStreamType, final boolean mute) {
        this.userId = userId;
        this.videoStreamType = videoStreamType;
        this.mute = mute;
    }

    /**
     * Reads the public field. A direct write to fillMode is returned here the same as one made
     * through setFillMode.
     */
    public int getFillMode() {
        return fillMode;
    }

    public int getMirrorType() {
        return mirrorType;
    }

    /**
     * The mute flag is read with getMute rather than the isMute form used by the audio option
     * bean.
     */
    public boolean getMute() {
        return mute;
    }

    public int getRotation() {
        return rotation;
    }

    public String getUserId() {
        return userId;
    }

    public int getVideoStreamType() {
        return videoStreamType;
    }

    public void setFillMode(final int fillMode) {
        this.fillMode = fillMode;
    }

    public void setMirrorType(final int mirrorType) {
        this.mirrorType = mirrorType;
    }

    public void setMute(final boolean mute) {
        this.mute = mute;
    }

    public void setRotation(final int rotation) {
        this.rotation = rotation;
    }

    public void setUserId(final String userId) {
        this.userId = userId;
    }

    public void setVideoStreamType(final int videoStreamType) {
        this.videoStreamType = videoStreamType;
    }
}
