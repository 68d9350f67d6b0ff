/*
 * Wraps an ImConversationData with the same event, code and error fields that HistoryMessageList
 * carries, so both kinds of reply share one status layout.
 */
package com.normerio.raffaele.im.bean;

import androidx.annotation.Keep;

@Keep
public class ImConversationResult {
    /**
     * Null until set, for example when only code and error are filled in.
     */
    private ImConversationData data;
    private int code;
    private String error;
    private int event;

    public int getCode() {
        return code;
    }

    public ImConversationData getData() {
        return data;
    }

    public String getError() {
        return error;
    }

    public int getEvent() {
        return event;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(ImConversationData data) {
        this.data = data;
    }

    public void setError(String error) {
        this.error = error;
    }

    public void setEvent(int event) {
        this.event = event;
    }
}
