package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Tencent IM SDK's V2TIMMessageManager: creates messages, sends them through the
 * ImServer (see V2TIMManager) and reads a user's stored messages back.
 */
public class V2TIMMessageManager {
    final V2TIMManager client;
    final List<V2TIMAdvancedMsgListener> listeners = new CopyOnWriteArrayList<>();
    /** The messages created on this client, found by findMessages before and after sending. */
    private final Map<String, V2TIMMessage> created = new ConcurrentHashMap<>();

    V2TIMMessageManager(V2TIMManager client) {
        this.client = client;
    }

    public void addAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        listeners.remove(listener);
    }

    private V2TIMMessage create(int elemType, V2TIMElem elem) {
        V2TIMMessage message = new V2TIMMessage(elemType, elem);
        created.put(message.msgID, message);
        return message;
    }

    public V2TIMMessage createTextMessage(String text) {
        return create(1, new V2TIMTextElem(text));
    }

    public V2TIMMessage createCustomMessage(byte[] data) {
        return create(2, new V2TIMCustomElem(data));
    }

    public V2TIMMessage createImageMessage(String imagePath) {
        return create(3, new V2TIMImageElem(imagePath));
    }

    public V2TIMMessage createSoundMessage(String soundPath, int duration) {
        return create(4, new V2TIMSoundElem(soundPath, duration));
    }

    public V2TIMMessage createVideoMessage(String videoFilePath, String type, int duration, String snapshotPath) {
        return create(5, new V2TIMVideoElem(videoFilePath, duration, snapshotPath));
    }

    public V2TIMMessage createFileMessage(String filePath, String fileName) {
        return create(6, new V2TIMFileElem(filePath, fileName));
    }

    public V2TIMMessage createLocationMessage(String desc, double longitude, double latitude) {
        return create(7, new V2TIMLocationElem(desc, longitude, latitude));
    }

    public V2TIMMessage createFaceMessage(int index, byte[] data) {
        return create(8, new V2TIMFaceElem(index, data));
    }

    /**
     * Sends to a user or (groupID given) a group: uploads the element's file, then delivers. A
     * message that fails stays in the conversation with the failed status and may be sent again.
     */
    public String sendMessage(V2TIMMessage message, String receiver, String groupID, int priority,
                              boolean onlineUserOnly, V2TIMOfflinePushInfo offlinePushInfo,
                              V2TIMSendCallback<V2TIMMessage> callback) {
        boolean toGroup = groupID != null && !groupID.isEmpty();
        if (message == null || (!toGroup && (receiver == null || receiver.isEmpty()))) {
            ImServer.fail(callback, ImServer.ERR_INVALID_PARAMETERS, "message and receiver are required");
            return null;
        }
        if (client.offline(callback)) {
            return null;
        }
        if (message.status == V2TIMMessage.V2TIM_MSG_STATUS_SEND_SUCC) {
            ImServer.fail(callback, ImServer.ERR_INVALID_PARAMETERS, "message already sent");
            return message.msgID;
        }
        V2TIMUserFullInfo me = client.account().info;
        message.sender = client.user;
        message.nickName = me.getNickName();
        message.faceUrl = me.getFaceUrl();
        message.userID = toGroup ? null : receiver;
        message.groupID = toGroup ? groupID : null;
        message.priority = priority;
        message.offlinePushInfo = offlinePushInfo;
        message.self = true;
        message.timestamp = System.currentTimeMillis() / 1000;
        message.status = V2TIMMessage.V2TIM_MSG_STATUS_SENDING;
        created.put(message.msgID, message);
        String error = message.elem.upload(client.server) ? client.server.deliver(message, onlineUserOnly)
                : "file can't be read";
        if (error != null) {
            message.status = V2TIMMessage.V2TIM_MSG_STATUS_SEND_FAIL;
            client.server.storeFailed(message);
            ImServer.fail(callback, ImServer.ERR_NOT_FOUND, error);
            return message.msgID;
        }
        if (callback != null && message.elem.path != null) {
            ImServer.post(() -> callback.onProgress(100));
        }
        ImServer.succeed(callback, message);
        return message.msgID;
    }

    public void findMessages(List<String> messageIDList, V2TIMValueCallback<List<V2TIMMessage>> callback) {
        if (client.offline(callback)) {
            return;
        }
        List<V2TIMMessage> found = new ArrayList<>();
        for (String msgID : messageIDList) {
            V2TIMMessage message = client.server.find(client.account(), msgID);
            if (message == null) {
                message = created.get(msgID);
            }
            if (message != null) {
                found.add(message);
            }
        }
        ImServer.succeed(callback, found);
    }

    /** The messages before option's last message (none: the latest), newest first. */
    public void getHistoryMessageList(V2TIMMessageListGetOption option,
                                      V2TIMValueCallback<List<V2TIMMessage>> callback) {
        if (client.offline(callback)) {
            return;
        }
        if (option.count <= 0) {
            ImServer.fail(callback, ImServer.ERR_INVALID_PARAMETERS, "count must be positive");
            return;
        }
        String conversationID = option.groupID != null && !option.groupID.isEmpty()
                ? "group_" + option.groupID : "c2c_" + option.userID;
        ImServer.succeed(callback, client.server.history(client.account(), conversationID, option.lastMsg,
                option.count, option.messageTypeList));
    }

    public void markC2CMessageAsRead(String userID, V2TIMCallback callback) {
        markRead("c2c_" + userID, callback);
    }

    public void markGroupMessageAsRead(String groupID, V2TIMCallback callback) {
        markRead("group_" + groupID, callback);
    }

    private void markRead(String conversationID, V2TIMCallback callback) {
        if (client.offline(callback)) {
            return;
        }
        if (client.server.markRead(client.account(), conversationID, 0, 0)) {
            ImServer.succeed(callback);
        } else {
            ImServer.fail(callback, ImServer.ERR_NOT_FOUND, "conversation not found: " + conversationID);
        }
    }
}
