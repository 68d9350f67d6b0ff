/*
 * Message body carried inside ImSendingMessageBean: an int type plus string key-value data, both
 * stored as given, with the map held by reference.
 */
package com.normerio.raffaele.im.bean;

import androidx.annotation.Keep;

import java.util.Map;

@Keep
public class ImMessageDetail {
    private Map<String, String> data;

    private int type;

    public Map<String, String> getData() {
        return data;
    }

    public int getType() {
        return type;
    }

    public void setData(Map<String, String> data) {
        this.data = data;
    }

    public void setType(int type) {
        this.type = type;
    }
}
