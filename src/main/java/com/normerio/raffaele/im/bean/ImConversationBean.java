/*
 * Describes one conversation as a mutable record: conversation, user and group identifiers,
 * display name and face URL, custom data, a pinned flag, an ordering key, receive option and type
 * codes, an unread count, two read markers, and the last message as an ImRecvMessageBean. Getters
 * and setters only store and return values, and no field is derived from another, so keeping type,
 * userId and groupId consistent is up to whoever fills the object.
 */
package com.normerio.raffaele.im.bean;

import androidx.annotation.Keep;

@Keep
public class ImConversationBean {

    private String conversationId;

    private String customData;

    private boolean pinned;

    private String showName;

    /**
     * A long key; this class holds it but does no sorting itself.
     */
    private long orderKey;

    private String groupType;

    /**
     * recvOpt and type are raw ints whose meanings are set by whoever fills them; both are 0 until
     * set.
     */
    private int recvOpt;

    private int type;

    /**
     * An int that is 0 when never set; nothing here stops it from going negative.
     */
    private int unreadCount;

    private String userId;

    private String groupId;

    /**
     * A group read sequence and a separate one-to-one read timestamp are both kept as longs; each
     * is 0 when not set.
     */
    private long groupReadSequence;

    private String faceUrl;

    private long c2cReadTimestamp;

    /**
     * Stores the message object itself; the getter hands back the same instance.
     */
    private ImRecvMessageBean lastMessage;

    /**
     * The accessor names spell C2C in capitals while the field is c2cReadTimestamp, so bean tools
     * that derive names from accessors see the property as C2CReadTimestamp.
     */
    public long getC2CReadTimestamp() {
        return c2cReadTimestamp;
    }

    public String getConversationId() {
        return conversationId;
    }

    public String getCustomData() {
        return customData;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public String getGroupId() {
        return groupId;
    }

    public long getGroupReadSequence() {
        return groupReadSequence;
    }

    public String getGroupType() {
        return groupType;
    }

    public ImRecvMessageBean getLastMessage() {
        return lastMessage;
    }

    public long getOrderKey() {
        return orderKey;
    }

    public int getRecvOpt() {
        return recvOpt;
    }

    public String getShowName() {
        return showName;
    }

    public int getType() {
        return type;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isPinned() {
        return pinned;
    }

    public void setC2CReadTimestamp(long c2cReadTimestamp) {
        this.c2cReadTimestamp = c2cReadTimestamp;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public void setCustomData(String customData) {
        this.customData = customData;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setGroupReadSequence(long groupReadSequence) {
        this.groupReadSequence = groupReadSequence;
    }

    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }

    public void setLastMessage(ImRecvMessageBean lastMessage) {
        this.lastMessage = lastMessage;
    }

    public void setOrderKey(long orderKey) {
        this.orderKey = orderKey;
    }

    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

    public void setRecvOpt(int recvOpt) {
        this.recvOpt = recvOpt;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
