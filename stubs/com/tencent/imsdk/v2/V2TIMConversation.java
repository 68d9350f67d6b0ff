package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Tencent IM SDK's V2TIMConversation: one user's conversation with a user
 * (type 1, id "c2c_" + user) or a group (type 2, id "group_" + group), holding its messages. The
 * unread count is the number of received messages not yet read.
 */
public class V2TIMConversation {
    final List<V2TIMMessage> messages = new ArrayList<>();
    private final String conversationID;
    private final int type;
    private final String userID;
    private final String groupID;
    private final String showName;
    private final String faceUrl;
    V2TIMMessage lastMessage;
    long orderKey;
    long c2cReadTimestamp;
    long groupReadSequence;

    V2TIMConversation(String conversationID, int type, String userID, String groupID, String showName,
                      String faceUrl) {
        this.conversationID = conversationID;
        this.type = type;
        this.userID = userID;
        this.groupID = groupID;
        this.showName = showName;
        this.faceUrl = faceUrl;
    }

    public String getConversationID() {
        return conversationID;
    }

    public int getType() {
        return type;
    }

    public String getUserID() {
        return userID;
    }

    public String getGroupID() {
        return groupID;
    }

    public String getGroupType() {
        return type == 2 ? "Public" : null;
    }

    public String getShowName() {
        return showName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public String getCustomData() {
        return "";
    }

    public int getRecvOpt() {
        return 0;
    }

    public boolean isPinned() {
        return false;
    }

    public int getUnreadCount() {
        int count = 0;
        for (V2TIMMessage message : messages) {
            if (!message.self && !message.read && !message.isExcludedFromUnreadCount()) {
                count++;
            }
        }
        return count;
    }

    public V2TIMMessage getLastMessage() {
        return lastMessage;
    }

    public long getOrderKey() {
        return orderKey;
    }

    public long getC2CReadTimestamp() {
        return c2cReadTimestamp;
    }

    public long getGroupReadSequence() {
        return groupReadSequence;
    }
}
