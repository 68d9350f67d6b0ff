/*
 * Result of a history fetch: an event number, a status code and error text, together with a list
 * of ImRecvMessageBean messages; the accessors only store and return values.
 */
package com.normerio.raffaele.im.bean;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public class HistoryMessageList {

    private int event;

    private int code;

    private String error;

    /**
     * Null until set; the getter and setter share the list by reference, with no copying.
     */
    private ArrayList<ImRecvMessageBean> messageList;

    public int getCode() {
        return code;
    }

    public String getError() {
        return error;
    }

    public int getEvent() {
        return event;
    }

    public ArrayList<ImRecvMessageBean> getMessageList() {
        return messageList;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setError(String error) {
        this.error = error;
    }

    public void setEvent(int event) {
        this.event = event;
    }

    public void setMessageList(ArrayList<ImRecvMessageBean> messageList) {
        this.messageList = messageList;
    }
}
