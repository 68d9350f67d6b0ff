/*
 * A received message as a mutable record: message id, sender, receiver, nickname, face URL, extra
 * and local-extra strings, an int type with a data map, sequence, timestamp, status and priority,
 * a group member list, and read-receipt and exclusion flags. It is the element type of
 * HistoryMessageList and the lastMessage of ImConversationBean. The accessors only store and
 * return values, and the map and list are shared by reference rather than copied.
 */
package com.normerio.raffaele.im.bean;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.HashMap;

@Keep
public class ImRecvMessageBean {
    private String msgId;

    private String sender;

    private String receiver;

    private String nickName;

    private String faceUrl;

    private String extra;

    private int type;

    private String localExtra;

    /**
     * Values are typed Object, so any kind of value fits; the declared HashMap type, not Map,
     * means the setter accepts only that concrete class or a subclass.
     */
    private HashMap<String, Object> data;

    /**
     * seq and timestamp are longs and status is an int; each is 0 when never set.
     */
    private long seq;

    private long timestamp;

    private int status;

    /**
     * Null unless set; no default list is created, unlike inviteeList in ImSignalingInfo.
     */
    private ArrayList<String> groupAtUserList;

    private boolean needReadReceipt;

    /**
     * The boolean fields named with an is prefix use accessors without a doubled prefix, such as
     * isPeerRead and setPeerRead, so accessor-based mapping sees peerRead, self,
     * excludedFromLastMessage and excludedFromUnreadCount, while field-based mapping keeps the is
     * names.
     */
    private boolean isPeerRead;

    private String groupId;

    private boolean isExcludedFromLastMessage;

    private boolean isExcludedFromUnreadCount;

    private boolean isSelf;

    /**
     * An int that is 0 when unset; ImSendingMessageBean carries a priority field of the same type.
     */
    private int priority;

    public String getMsgId() {
        return msgId;
    }

    public String getSender() {
        return sender;
    }

    public String getReceiver() {
        return receiver;
    }

    public String getNickName() {
        return nickName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public String getExtra() {
        return extra;
    }

    public int getType() {
        return type;
    }

    public String getLocalExtra() {
        return localExtra;
    }

    public HashMap<String, Object> getData() {
        return data;
    }

    public long getSeq() {
        return seq;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getStatus() {
        return status;
    }

    public ArrayList<String> getGroupAtUserList() {
        return groupAtUserList;
    }

    public String getGroupId() {
        return groupId;
    }

    public boolean isExcludedFromLastMessage() {
        return isExcludedFromLastMessage;
    }

    public boolean isExcludedFromUnreadCount() {
        return isExcludedFromUnreadCount;
    }

    public boolean isNeedReadReceipt() {
        return needReadReceipt;
    }

    public boolean isPeerRead() {
        return isPeerRead;
    }

    public boolean isSelf() {
        return isSelf;
    }

    public int getPriority() {
        return priority;
    }

    /**
     * The setter keeps the caller's map itself, so later edits to that map show through getData.
     */
    public void setData(HashMap<String, Object> data) {
        this.data = data;
    }

    public void setExcludedFromLastMessage(boolean excludedFromLastMessage) {
        isExcludedFromLastMessage = excludedFromLastMessage;
    }

    public void setExcludedFromUnreadCount(boolean excludedFromUnreadCount) {
        isExcludedFromUnreadCount = excludedFromUnreadCount;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }

    public void setGroupAtUserList(ArrayList<String> groupAtUserList) {
        this.groupAtUserList = groupAtUserList;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setLocalExtra(String localExtra) {
        this.localExtra = localExtra;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setNeedReadReceipt(boolean needReadReceipt) {
        this.needReadReceipt = needReadReceipt;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPeerRead(boolean peerRead) {
        isPeerRead = peerRead;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public void setSelf(boolean self) {
        isSelf = self;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public void setSeq(long seq) {
        this.seq = seq;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setType(int type) {
        this.type = type;
    }
}
