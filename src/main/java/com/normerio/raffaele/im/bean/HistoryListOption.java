/*
 * Request parameters for fetching message history: a user id and a group id, the message id to
 * start from, a count, and a list of message types. It is a plain mutable holder whose accessors
 * only store and return values, and Keep stops shrinkers from removing it.
 */
package com.normerio.raffaele.im.bean;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public class HistoryListOption {
    /**
     * 会话id
     */
    private String userId;

    /**
     * 群组id
     */
    private String groupId;

    /**
     * 起始消息 id
     */
    private String lastMsgId;

    /**
     * 获取消息条数
     */
    private int count;

    /**
     * Holds boxed Integers; the getter returns this same list object, not a copy, so changes a
     * caller makes to it are seen here.
     */
    private ArrayList<Integer> messageTypeList;

    public int getCount() {
        return count;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getLastMsgId() {
        return lastMsgId;
    }

    public ArrayList<Integer> getMessageTypeList() {
        return messageTypeList;
    }

    public String getUserId() {
        return userId;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setLastMsgId(String lastMsgId) {
        this.lastMsgId = lastMsgId;
    }

    public void setMessageTypeList(ArrayList<Integer> messageTypeList) {
        this.messageTypeList = messageTypeList;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
