/*
 * Mutable holder for one audio action request: an action string, a target user id, volume, quality
 * and a mute flag. Each value is stored and returned unchanged through a getter and setter pair,
 * with no validation.
 */
package com.normerio.raffaele.rtc.beans;

import androidx.annotation.Keep;

@Keep
public class RtcAudioActionOption {

    private String action;
    private String userId;
    /**
     * Volume and quality stay 0, and mute stays false, until their setters are called.
     */
    private int volume;
    private int quality;
    private boolean mute;

    public String getAction() {
        return action;
    }

    public boolean isMute() {
        return mute;
    }

    public int getQuality() {
        return quality;
    }

    public String getUserId() {
        return userId;
    }

    public int getVolume() {
        return volume;
    }

    public void setAction(final String action) {
        this.action = action;
    }

    public void setMute(final boolean mute) {
        this.mute = mute;
    }

    public void setQuality(final int quality) {
        this.quality = quality;
    }

    public void setUserId(final String userId) {
        this.userId = userId;
    }

    public void setVolume(final int volume) {
        this.volume = volume;
    }
}
