/*
 * Holds an integer event code and a message map. @Keep stops code shrinking from removing or
 * renaming it. msg starts as an empty HashMap, but setMsg can replace it with any map, including
 * null.
 */
package com.normerio.raffaele.audio.bean;

import androidx.annotation.Keep;

import java.util.HashMap;
import java.util.Map;

@Keep
public class AudioResult {
    private int event;
    private Map<String,Object> msg = new HashMap<>();

    public AudioResult(int event) {
        this.event = event;
    }

    public int getEvent() {
        return event;
    }

    public void setEvent(int event) {
        this.event = event;
    }

    public Map<String, Object> getMsg() {
        return msg;
    }

    public void setMsg(Map<String, Object> msg) {
        this.msg = msg;
    }
}
