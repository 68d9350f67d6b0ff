package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Tencent IM SDK's V2TIMConversationManager: the logged-in user's conversations,
 * their unread counts and the user's conversation groups, as kept by the ImServer.
 */
public class V2TIMConversationManager {
    final V2TIMManager client;
    final List<V2TIMConversationListener> listeners = new CopyOnWriteArrayList<>();

    V2TIMConversationManager(V2TIMManager client) {
        this.client = client;
    }

    public void addConversationListener(V2TIMConversationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeConversationListener(V2TIMConversationListener listener) {
        listeners.remove(listener);
    }

    public void getConversationList(long nextSeq, int count, V2TIMValueCallback<V2TIMConversationResult> callback) {
        if (client.offline(callback)) {
            return;
        }
        if (count <= 0) {
            ImServer.fail(callback, ImServer.ERR_INVALID_PARAMETERS, "count must be positive");
            return;
        }
        ImServer.succeed(callback, client.server.page(client.account(), nextSeq, count));
    }

    public void deleteConversation(String conversationID, V2TIMCallback callback) {
        if (client.offline(callback)) {
            return;
        }
        if (client.server.deleteConversation(client.account(), conversationID)) {
            ImServer.succeed(callback);
        } else {
            ImServer.fail(callback, ImServer.ERR_NOT_FOUND, "conversation not found: " + conversationID);
        }
    }

    public void getTotalUnreadMessageCount(V2TIMValueCallback<Long> callback) {
        if (client.offline(callback)) {
            return;
        }
        synchronized (client.server) {
            ImServer.succeed(callback, ImServer.totalUnread(client.account()));
        }
    }

    /** Marks read the messages up to cleanTimestamp (one-to-one) or cleanSequence (group); 0: all. */
    public void cleanConversationUnreadMessageCount(String conversationID, long cleanTimestamp, long cleanSequence,
                                                    V2TIMCallback callback) {
        if (client.offline(callback)) {
            return;
        }
        if (client.server.markRead(client.account(), conversationID, cleanTimestamp, cleanSequence)) {
            ImServer.succeed(callback);
        } else {
            ImServer.fail(callback, ImServer.ERR_NOT_FOUND, "conversation not found: " + conversationID);
        }
    }

    private void groupConversations(String groupName, List<String> conversationIDList, int operation,
                                    V2TIMValueCallback<List<V2TIMConversationOperationResult>> callback) {
        if (client.offline(callback)) {
            return;
        }
        if (!client.server.groupConversations(client.account(), groupName, conversationIDList, operation)) {
            ImServer.fail(callback, ImServer.ERR_INVALID_PARAMETERS, operation == ImServer.GROUP_CREATE
                    ? "conversation group exists: " + groupName : "conversation group not found: " + groupName);
        } else {
            ImServer.succeed(callback, new ArrayList<>());
        }
    }

    public void createConversationGroup(String groupName, List<String> conversationIDList,
                                        V2TIMValueCallback<List<V2TIMConversationOperationResult>> callback) {
        groupConversations(groupName, conversationIDList, ImServer.GROUP_CREATE, callback);
    }

    public void addConversationsToGroup(String groupName, List<String> conversationIDList,
                                        V2TIMValueCallback<List<V2TIMConversationOperationResult>> callback) {
        groupConversations(groupName, conversationIDList, ImServer.GROUP_ADD, callback);
    }

    public void deleteConversationsFromGroup(String groupName, List<String> conversationIDList,
                                             V2TIMValueCallback<List<V2TIMConversationOperationResult>> callback) {
        groupConversations(groupName, conversationIDList, ImServer.GROUP_REMOVE, callback);
    }

    public void getConversationGroupList(V2TIMValueCallback<List<String>> callback) {
        if (!client.offline(callback)) {
            ImServer.succeed(callback, client.server.conversationGroupNames(client.account()));
        }
    }

    public void deleteConversationGroup(String groupName, V2TIMCallback callback) {
        if (client.offline(callback)) {
            return;
        }
        if (client.server.deleteConversationGroup(client.account(), groupName)) {
            ImServer.succeed(callback);
        } else {
            ImServer.fail(callback, ImServer.ERR_NOT_FOUND, "conversation group not found: " + groupName);
        }
    }

    public void renameConversationGroup(String oldName, String newName, V2TIMCallback callback) {
        if (client.offline(callback)) {
            return;
        }
        if (client.server.renameConversationGroup(client.account(), oldName, newName)) {
            ImServer.succeed(callback);
        } else {
            ImServer.fail(callback, ImServer.ERR_INVALID_PARAMETERS, "can't rename " + oldName + " to " + newName);
        }
    }
}
