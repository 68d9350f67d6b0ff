/*
 * Mutable holder for the values used to enter a real-time room: scene number, private map key,
 * room id, user id and user signature. Each value is stored and returned unchanged through plain
 * getter and setter pairs.
 */
package com.normerio.raffaele.rtc.beans;

import androidx.annotation.Keep;

@Keep
public class RtcOptions {
    /**
     * 场景
     */
    private int appScene;
    /**
     * Like the other string fields, this stays null until its setter is called, and nothing here
     * checks its content.
     */
    private String privateMapKey;
    /**
     * 房间id
     */
    private String roomId;
    /**
     * 用户id
     */
    private String userId;
    /**
     * 签名
     */
    private String userSig;

    /**
     * Returns 0 until setAppScene is called, because int fields default to zero.
     */
    public int getAppScene() {
        return appScene;
    }

    public String getPrivateMapKey() {
        return privateMapKey;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserSig() {
        return userSig;
    }

    public void setAppScene(final int appScene) {
        this.appScene = appScene;
    }

    public void setPrivateMapKey(final String privateMapKey) {
        this.privateMapKey = privateMapKey;
    }

    public void setRoomId(final String roomId) {
        this.roomId = roomId;
    }

    public void setUserId(final String userId) {
        this.userId = userId;
    }

    public void setUserSig(final String userSig) {
        this.userSig = userSig;
    }
}
