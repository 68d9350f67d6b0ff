package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for the Tencent IM SDK's V2TIMMessage: one message with one element. The sender's copy
 * and each receiver's copy share the message id; userID is the other party of a one-to-one chat.
 */
public class V2TIMMessage {
    public static final int V2TIM_MSG_STATUS_SENDING = 1;
    public static final int V2TIM_MSG_STATUS_SEND_SUCC = 2;
    public static final int V2TIM_MSG_STATUS_SEND_FAIL = 3;

    String msgID = UUID.randomUUID().toString();
    final int elemType;
    final V2TIMElem elem;
    String sender;
    String userID;
    String groupID;
    String faceUrl;
    String nickName;
    long timestamp;
    long seq;
    int status = V2TIM_MSG_STATUS_SENDING;
    int priority;
    boolean self;
    boolean peerRead;
    boolean read;
    V2TIMOfflinePushInfo offlinePushInfo;

    V2TIMMessage(int elemType, V2TIMElem elem) {
        this.elemType = elemType;
        this.elem = elem;
    }

    private V2TIMMessage(V2TIMMessage from) {
        this(from.elemType, from.elem.copyForReceiver());
    }

    static V2TIMMessage custom(byte[] data) {
        return new V2TIMMessage(2, new V2TIMCustomElem(data));
    }

    /** The copy a receiver gets: same id, not its own, not read, files not yet downloaded. */
    V2TIMMessage copyForReceiver() {
        V2TIMMessage copy = new V2TIMMessage(this);
        copy.msgID = msgID;
        copy.sender = sender;
        copy.userID = groupID == null || groupID.isEmpty() ? sender : null;
        copy.groupID = groupID;
        copy.faceUrl = faceUrl;
        copy.nickName = nickName;
        copy.timestamp = timestamp;
        copy.seq = seq;
        copy.status = status;
        copy.priority = priority;
        copy.offlinePushInfo = offlinePushInfo;
        return copy;
    }

    public String getMsgID() {
        return msgID;
    }

    public int getElemType() {
        return elemType;
    }

    public String getSender() {
        return sender;
    }

    public String getUserID() {
        return userID;
    }

    public String getGroupID() {
        return groupID;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public String getCloudCustomData() {
        return "";
    }

    public String getLocalCustomData() {
        return "";
    }

    public long getTimestamp() {
        return timestamp;
    }

    public long getSeq() {
        return seq;
    }

    public int getStatus() {
        return status;
    }

    public int getPriority() {
        return priority;
    }

    public boolean isSelf() {
        return self;
    }

    public boolean isPeerRead() {
        return peerRead;
    }

    public boolean isNeedReadReceipt() {
        return false;
    }

    public boolean isExcludedFromLastMessage() {
        return false;
    }

    public boolean isExcludedFromUnreadCount() {
        return false;
    }

    public List<String> getGroupAtUserList() {
        return new ArrayList<>();
    }

    public V2TIMOfflinePushInfo getOfflinePushInfo() {
        return offlinePushInfo;
    }

    public V2TIMTextElem getTextElem() {
        return elemType == 1 ? (V2TIMTextElem) elem : null;
    }

    public V2TIMCustomElem getCustomElem() {
        return elemType == 2 ? (V2TIMCustomElem) elem : null;
    }

    public V2TIMImageElem getImageElem() {
        return elemType == 3 ? (V2TIMImageElem) elem : null;
    }

    public V2TIMSoundElem getSoundElem() {
        return elemType == 4 ? (V2TIMSoundElem) elem : null;
    }

    public V2TIMVideoElem getVideoElem() {
        return elemType == 5 ? (V2TIMVideoElem) elem : null;
    }

    public V2TIMFileElem getFileElem() {
        return elemType == 6 ? (V2TIMFileElem) elem : null;
    }

    public V2TIMLocationElem getLocationElem() {
        return elemType == 7 ? (V2TIMLocationElem) elem : null;
    }

    public V2TIMFaceElem getFaceElem() {
        return elemType == 8 ? (V2TIMFaceElem) elem : null;
    }
}
