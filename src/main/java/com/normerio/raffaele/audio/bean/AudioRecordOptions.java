package com.normerio.raffaele.audio.bean;

import androidx.annotation.Keep;

/**
 * The script's recording options: duration is the longest recording in milliseconds (0 for no
 * limit).
 */
@Keep
public class AudioRecordOptions {
    private int duration;

    public int getDuration() {
        return duration;
    }
}
