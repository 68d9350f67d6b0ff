package com.normerio.raffaele.audio.bean;

import androidx.annotation.Keep;

/**
 * The script's playback options: source is a file path or an http(s) url.
 */
@Keep
public class AudioPlayerOptions {
    private String source;

    public String getSource() {
        return source;
    }
}
