package com.tencent.imsdk.v2;

import java.util.List;

/** Stand-in for the Tencent IM SDK's V2TIMMessageListGetOption (get type 1: older messages). */
public class V2TIMMessageListGetOption {
    int getType;
    int count;
    V2TIMMessage lastMsg;
    List<Integer> messageTypeList;
    String userID;
    String groupID;

    public void setGetType(int getType) {
        this.getType = getType;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setLastMsg(V2TIMMessage lastMsg) {
        this.lastMsg = lastMsg;
    }

    public void setMessageTypeList(List<Integer> messageTypeList) {
        this.messageTypeList = messageTypeList;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setGroupID(String groupID) {
        this.groupID = groupID;
    }
}
