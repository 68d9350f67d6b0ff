/*
 * Parameters for sending one message: a receiver id and a group id as targets, an online-only
 * delivery flag, an int priority, offline push content as string pairs, and the ImMessageDetail
 * body. The accessors only store and return values and do not check which target is set.
 */
package com.normerio.raffaele.im.bean;

import androidx.annotation.Keep;

import java.util.Map;

/**
 * 发送消息的参数
 */
@Keep
public class ImSendingMessageBean {

    /**
     * 群组id
     */
    private String groupId;

    /**
     * 是否只推送给在线用户
     */
    private boolean onlineUserOnly;

    /**
     * 优先级
     */
    private int priority;

    /**
     * 自定义的消息推送内容
     */
    private Map<String, String> offlinePushInfo;

    /**
     * 消息接收的id
     */
    private String receiver;

    /**
     * 消息内容
     */
    private ImMessageDetail message;

    public String getGroupId() {
        return groupId;
    }

    public ImMessageDetail getMessage() {
        return message;
    }

    public Map<String, String> getOfflinePushInfo() {
        return offlinePushInfo;
    }

    public int getPriority() {
        return priority;
    }

    public String getReceiver() {
        return receiver;
    }

    /**
     * The boolean accessors take the is form, isOnlineUserOnly and setOnlineUserOnly, so
     * accessor-based mapping names the property onlineUserOnly, the same as the field.
     */
    public boolean isOnlineUserOnly() {
        return onlineUserOnly;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    /**
     * Stores the caller's ImMessageDetail by reference, so later changes to it are visible through
     * getMessage.
     */
    public void setMessage(ImMessageDetail message) {
        this.message = message;
    }

    /**
     * The map is kept as passed; null leaves no offline push content set.
     */
    public void setOfflinePushInfo(Map<String, String> offlinePushInfo) {
        this.offlinePushInfo = offlinePushInfo;
    }

    public void setOnlineUserOnly(boolean onlineUserOnly) {
        this.onlineUserOnly = onlineUserOnly;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }
}
