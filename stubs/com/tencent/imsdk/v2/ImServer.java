/*
 * Runs one in-memory IM backend per SDK app id, shared by every V2TIMManager that calls forApp
 * with that id, until shutdown clears the map. Clients call the synchronized methods, which change
 * accounts, groups, conversations and invitations at once, then post results and listener events
 * to the main looper. A sent message goes through deliver, which numbers it, stores it for the
 * sender and receivers, and raises conversation and new-message events. Call invitations reuse
 * that path as custom JSON messages; a delayed timeout task is cancelled by closeIfDone once every
 * invitee has answered. Accounts exist only after a login for that user id, so account lookups
 * before then give null.
 */
package com.tencent.imsdk.v2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for the Tencent IM cloud (not part of the SDK's API): the in-process server that the
 * V2TIMManager clients of one SDK app id talk through. It keeps the accounts (user info, the
 * clients logged in as each user, conversations with their messages, conversation groups), the
 * groups joined, the uploaded files (copied under the first client's cache dir) and the open call
 * invitations. State changes happen at once under the server's lock; results and listener events
 * are posted to the main looper, as the SDK delivers them on the main thread.
 */
final class ImServer {
    static final int ERR_INVALID_PARAMETERS = 6017;
    static final int ERR_NOT_INITIALIZED = 6013;
    static final int ERR_NOT_LOGGED_IN = 6014;
    static final int ERR_NOT_FOUND = 6004;

    private static final Map<Integer, ImServer> SERVERS = new HashMap<>();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    static final class Account {
        final V2TIMUserFullInfo info;
        final List<V2TIMManager> sessions = new ArrayList<>();
        final Map<String, V2TIMConversation> conversations = new LinkedHashMap<>();
        final Map<String, Set<String>> conversationGroups = new LinkedHashMap<>();

        Account(String userID) {
            info = new V2TIMUserFullInfo(userID);
        }
    }

    static final class Invitation {
        final String inviteID;
        final String inviter;
        final List<String> invitees;
        final Set<String> pending;
        final Runnable timeoutTask;

        Invitation(String inviteID, String inviter, List<String> invitees, Runnable timeoutTask) {
            this.inviteID = inviteID;
            this.inviter = inviter;
            this.invitees = invitees;
            this.pending = new LinkedHashSet<>(invitees);
            this.timeoutTask = timeoutTask;
        }
    }

    final int sdkAppID;
    final File storage;
    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, Set<String>> groups = new HashMap<>();
    private final Map<String, Long> groupSeqs = new HashMap<>();
    private final Map<String, Invitation> invitations = new HashMap<>();
    private long seq;

    private ImServer(int sdkAppID, File storage) {
        this.sdkAppID = sdkAppID;
        this.storage = storage;
    }

    static synchronized ImServer forApp(int sdkAppID, Context context) {
        ImServer server = SERVERS.get(sdkAppID);
        if (server == null) {
            server = new ImServer(sdkAppID, new File(context.getCacheDir(), "imserver/" + sdkAppID));
            SERVERS.put(sdkAppID, server);
        }
        return server;
    }

    static synchronized void shutdown() {
        SERVERS.clear();
    }

    static void post(Runnable runnable) {
        MAIN.post(runnable);
    }

    /** Posts an error to a V2TIMCallback or V2TIMValueCallback (none: dropped). */
    static void fail(Object callback, int code, String desc) {
        if (callback instanceof V2TIMCallback) {
            post(() -> ((V2TIMCallback) callback).onError(code, desc));
        } else if (callback instanceof V2TIMValueCallback) {
            post(() -> ((V2TIMValueCallback<?>) callback).onError(code, desc));
        }
    }

    static void succeed(V2TIMCallback callback) {
        if (callback != null) {
            post(callback::onSuccess);
        }
    }

    static <T> void succeed(V2TIMValueCallback<T> callback, T value) {
        if (callback != null) {
            post(() -> callback.onSuccess(value));
        }
    }

    // ---- accounts and sessions ----

    synchronized Account account(String userID) {
        return accounts.get(userID);
    }

    /** Logs the client in; another client logged in as the same user is kicked offline. */
    synchronized void login(V2TIMManager client, String userID) {
        Account account = accounts.get(userID);
        if (account == null) {
            account = new Account(userID);
            accounts.put(userID, account);
        }
        for (V2TIMManager other : new ArrayList<>(account.sessions)) {
            other.kickedOffline();
        }
        account.sessions.clear();
        account.sessions.add(client);
    }

    synchronized void logout(V2TIMManager client, String userID) {
        Account account = accounts.get(userID);
        if (account != null) {
            account.sessions.remove(client);
        }
    }

    /** 1 online, 2 offline (logged in, app in the background), 3 not logged in, 0 unknown user. */
    synchronized int statusOf(String userID) {
        Account account = accounts.get(userID);
        if (account == null) {
            return 0;
        }
        if (account.sessions.isEmpty()) {
            return 3;
        }
        for (V2TIMManager session : account.sessions) {
            if (session.offlinePushManager.foreground) {
                return 1;
            }
        }
        return 2;
    }

    synchronized void updateSelfInfo(String userID, V2TIMUserFullInfo info) {
        Account account = accounts.get(userID);
        account.info.copyFrom(info);
        V2TIMUserFullInfo snapshot = account.info.copy();
        for (V2TIMManager session : account.sessions) {
            for (V2TIMSDKListener listener : session.sdkListeners) {
                post(() -> listener.onSelfInfoUpdated(snapshot));
            }
        }
    }

    synchronized void joinGroup(String groupID, String userID) {
        Set<String> members = groups.get(groupID);
        if (members == null) {
            members = new LinkedHashSet<>();
            groups.put(groupID, members);
        }
        members.add(userID);
    }

    // ---- files ----

    /** Copies a local file to the server's storage; returns the stored file or null. */
    File upload(String path, String uuid) {
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        File stored = new File(storage, uuid);
        return copy(new File(path), stored, null) ? stored : null;
    }

    /** Copies from to to (making its folder), reporting progress per 8 KiB block. */
    static boolean copy(File from, File to, V2TIMDownloadCallback callback) {
        File dir = to.getParentFile();
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            return false;
        }
        long total = from.length();
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            long current = 0;
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
                current += n;
                if (callback != null) {
                    V2TIMElem.V2ProgressInfo info = new V2TIMElem.V2ProgressInfo(current, total);
                    post(() -> callback.onProgress(info));
                }
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    // ---- messages ----

    /**
     * Stores a sent message in the sender's conversation and delivers a copy to each receiver:
     * the user named, or every other member of the group. Returns null when delivered, else the
     * reason it was not.
     */
    synchronized String deliver(V2TIMMessage message, boolean onlineUserOnly) {
        Account sender = accounts.get(message.sender);
        List<String> receivers = new ArrayList<>();
        String groupID = message.groupID;
        if (groupID != null && !groupID.isEmpty()) {
            Set<String> members = groups.get(groupID);
            if (members == null || !members.contains(message.sender)) {
                return "not a member of group " + groupID;
            }
            long groupSeq = groupSeqs.getOrDefault(groupID, 0L) + 1;
            groupSeqs.put(groupID, groupSeq);
            message.seq = groupSeq;
            for (String member : members) {
                if (!member.equals(message.sender)) {
                    receivers.add(member);
                }
            }
        } else {
            if (!accounts.containsKey(message.userID)) {
                return "user not found: " + message.userID;
            }
            message.seq = ++seq;
            receivers.add(message.userID);
        }
        message.status = V2TIMMessage.V2TIM_MSG_STATUS_SEND_SUCC;
        if (!onlineUserOnly) {
            store(sender, message, groupID == null || groupID.isEmpty() ? message.userID : null, groupID);
        }
        for (String receiverID : receivers) {
            Account receiver = accounts.get(receiverID);
            if (receiver == null) {
                continue;
            }
            V2TIMMessage copy = message.copyForReceiver();
            if (!onlineUserOnly) {
                store(receiver, copy, copy.userID, groupID);
            }
            for (V2TIMManager session : receiver.sessions) {
                for (V2TIMAdvancedMsgListener listener : session.messageManager.listeners) {
                    post(() -> listener.onRecvNewMessage(copy));
                }
            }
        }
        return null;
    }

    /** Keeps a message that could not be sent in the sender's conversation, as sent with failure. */
    synchronized void storeFailed(V2TIMMessage message) {
        Account sender = accounts.get(message.sender);
        if (sender != null && findIn(sender, message.msgID) == null) {
            String groupID = message.groupID;
            store(sender, message, groupID == null || groupID.isEmpty() ? message.userID : null, groupID);
        }
    }

    private void store(Account account, V2TIMMessage message, String userID, String groupID) {
        boolean isGroup = groupID != null && !groupID.isEmpty();
        String id = isGroup ? "group_" + groupID : "c2c_" + userID;
        V2TIMConversation conversation = account.conversations.get(id);
        boolean isNew = conversation == null;
        if (isNew) {
            Account peer = isGroup ? null : accounts.get(userID);
            conversation = new V2TIMConversation(id, isGroup ? 2 : 1, isGroup ? null : userID, groupID,
                    isGroup ? groupID : nameOf(peer, userID), peer == null ? null : peer.info.getFaceUrl());
            account.conversations.put(id, conversation);
        }
        conversation.messages.remove(message);
        conversation.messages.add(message);
        if (!message.isExcludedFromLastMessage()) {
            conversation.lastMessage = message;
        }
        conversation.orderKey = ++seq;
        conversationChanged(account, Collections.singletonList(conversation), isNew);
    }

    private static String nameOf(Account account, String userID) {
        String nick = account == null ? null : account.info.getNickName();
        return nick == null || nick.isEmpty() ? userID : nick;
    }

    /** Tells each client of the account about changed conversations and the unread counts. */
    void conversationChanged(Account account, List<V2TIMConversation> changed, boolean isNew) {
        long total = totalUnread(account);
        for (V2TIMManager session : account.sessions) {
            V2TIMConversationManager manager = session.conversationManager;
            for (V2TIMConversationListener listener : manager.listeners) {
                if (isNew) {
                    post(() -> listener.onNewConversation(changed));
                } else {
                    post(() -> listener.onConversationChanged(changed));
                }
                post(() -> listener.onTotalUnreadMessageCountChanged(total));
            }
        }
    }

    void conversationDeleted(Account account, String conversationID) {
        long total = totalUnread(account);
        List<String> ids = Collections.singletonList(conversationID);
        for (V2TIMManager session : account.sessions) {
            for (V2TIMConversationListener listener : session.conversationManager.listeners) {
                post(() -> listener.onConversationDeleted(ids));
                post(() -> listener.onTotalUnreadMessageCountChanged(total));
            }
        }
    }

    static long totalUnread(Account account) {
        long total = 0;
        for (V2TIMConversation conversation : account.conversations.values()) {
            total += conversation.getUnreadCount();
        }
        return total;
    }

    /** Marks the received messages of a conversation read up to a timestamp or sequence (0: all). */
    synchronized boolean markRead(Account reader, String conversationID, long timestamp, long sequence) {
        V2TIMConversation conversation = reader.conversations.get(conversationID);
        if (conversation == null) {
            return false;
        }
        long lastTime = 0;
        long lastSeq = 0;
        for (V2TIMMessage message : conversation.messages) {
            boolean inRange = conversation.getType() == 2
                    ? sequence == 0 || message.seq <= sequence
                    : timestamp == 0 || message.timestamp <= timestamp;
            if (!message.self && inRange) {
                message.read = true;
                lastTime = Math.max(lastTime, message.timestamp);
                lastSeq = Math.max(lastSeq, message.seq);
            }
        }
        if (conversation.getType() == 2) {
            conversation.groupReadSequence = Math.max(conversation.groupReadSequence, lastSeq);
        } else {
            Account peer = accounts.get(conversation.getUserID());
            V2TIMConversation peerConversation =
                    peer == null ? null : peer.conversations.get("c2c_" + reader.info.getUserID());
            // The peer's own messages are only flagged peerRead here, and no read-receipt event is
            // posted to the peer's listeners, unlike the Tencent IM SDK, where the sender of C2C
            // messages gets onRecvC2CReadReceipt.
            if (peerConversation != null) {
                peerConversation.c2cReadTimestamp = Math.max(peerConversation.c2cReadTimestamp, lastTime);
                for (V2TIMMessage message : peerConversation.messages) {
                    if (message.self && message.timestamp <= lastTime) {
                        message.peerRead = true;
                    }
                }
            }
        }
        conversationChanged(reader, Collections.singletonList(conversation), false);
        return true;
    }

    synchronized V2TIMMessage find(Account account, String msgID) {
        return account == null ? null : findIn(account, msgID);
    }

    private static V2TIMMessage findIn(Account account, String msgID) {
        for (V2TIMConversation conversation : account.conversations.values()) {
            for (V2TIMMessage message : conversation.messages) {
                if (message.msgID.equals(msgID)) {
                    return message;
                }
            }
        }
        return null;
    }

    synchronized List<V2TIMMessage> history(Account account, String conversationID, V2TIMMessage before, int count,
                                            List<Integer> types) {
        List<V2TIMMessage> page = new ArrayList<>();
        V2TIMConversation conversation = account.conversations.get(conversationID);
        if (conversation == null) {
            return page;
        }
        int end = conversation.messages.size();
        for (int i = 0; before != null && i < conversation.messages.size(); i++) {
            if (conversation.messages.get(i).msgID.equals(before.msgID)) {
                end = i;
            }
        }
        for (int i = end - 1; i >= 0 && page.size() < count; i--) {
            V2TIMMessage message = conversation.messages.get(i);
            if (types == null || types.isEmpty() || types.contains(message.elemType)) {
                page.add(message);
            }
        }
        return page;
    }

    // ---- conversations ----

    /** A page of the conversations, latest first; nextSeq is the index the page starts at. */
    synchronized V2TIMConversationResult page(Account account, long nextSeq, int count) {
        List<V2TIMConversation> all = new ArrayList<>(account.conversations.values());
        all.sort((a, b) -> Long.compare(b.orderKey, a.orderKey));
        int from = (int) Math.min(Math.max(nextSeq, 0), all.size());
        int to = Math.min(from + count, all.size());
        return new V2TIMConversationResult(to, to >= all.size(), new ArrayList<>(all.subList(from, to)));
    }

    synchronized boolean deleteConversation(Account account, String conversationID) {
        if (account.conversations.remove(conversationID) == null) {
            return false;
        }
        for (Set<String> group : account.conversationGroups.values()) {
            group.remove(conversationID);
        }
        conversationDeleted(account, conversationID);
        return true;
    }

    static final int GROUP_CREATE = 0;
    static final int GROUP_ADD = 1;
    static final int GROUP_REMOVE = 2;

    /**
     * Creates a conversation group with, adds to, or removes from it the conversations named (those
     * the account has). False if the group is missing, or on create already there.
     */
    synchronized boolean groupConversations(Account account, String name, List<String> ids, int operation) {
        Set<String> group = account.conversationGroups.get(name);
        if (name == null || name.isEmpty() || (operation == GROUP_CREATE) == (group != null)) {
            return false;
        }
        if (group == null) {
            group = new LinkedHashSet<>();
            account.conversationGroups.put(name, group);
        }
        for (String id : ids) {
            if (!account.conversations.containsKey(id)) {
                continue;
            }
            if (operation == GROUP_REMOVE) {
                group.remove(id);
            } else {
                group.add(id);
            }
        }
        return true;
    }

    synchronized List<String> conversationGroupNames(Account account) {
        return new ArrayList<>(account.conversationGroups.keySet());
    }

    synchronized boolean deleteConversationGroup(Account account, String name) {
        return account.conversationGroups.remove(name) != null;
    }

    synchronized boolean renameConversationGroup(Account account, String oldName, String newName) {
        if (newName == null || newName.isEmpty() || account.conversationGroups.containsKey(newName)
                || !account.conversationGroups.containsKey(oldName)) {
            return false;
        }
        account.conversationGroups.put(newName, account.conversationGroups.remove(oldName));
        return true;
    }

    // ---- call invitations (carried as custom messages, as the SDK's signaling does) ----

    synchronized String invite(V2TIMManager inviter, String invitee, String data, int timeoutSeconds) {
        String inviteID = UUID.randomUUID().toString();
        List<String> invitees = Collections.singletonList(invitee);
        Runnable timeoutTask = () -> timeout(inviteID);
        Invitation invitation = new Invitation(inviteID, inviter.user, invitees, timeoutTask);
        invitations.put(inviteID, invitation);
        signal(invitation, V2TIMSignalingInfo.SIGNALING_ACTION_TYPE_INVITE, inviter.user, invitee, data, timeoutSeconds,
                listener -> listener.onReceiveNewInvitation(inviteID, inviter.user, "", invitees, data));
        if (timeoutSeconds > 0) {
            MAIN.postDelayed(timeoutTask, timeoutSeconds * 1000L);
        }
        return inviteID;
    }

    /** Accepts (accept true) or rejects an invitation as the invitee; false if none is open. */
    synchronized boolean answer(String inviteID, String invitee, String data, boolean accept) {
        Invitation invitation = invitations.get(inviteID);
        if (invitation == null || !invitation.pending.remove(invitee)) {
            return false;
        }
        closeIfDone(invitation);
        signal(invitation, accept ? V2TIMSignalingInfo.SIGNALING_ACTION_TYPE_ACCEPT_INVITE
                        : V2TIMSignalingInfo.SIGNALING_ACTION_TYPE_REJECT_INVITE, invitee, invitation.inviter, data, 0,
                listener -> {
                    if (accept) {
                        listener.onInviteeAccepted(inviteID, invitee, data);
                    } else {
                        listener.onInviteeRejected(inviteID, invitee, data);
                    }
                });
        return true;
    }

    private synchronized void timeout(String inviteID) {
        Invitation invitation = invitations.remove(inviteID);
        if (invitation == null || invitation.pending.isEmpty()) {
            return;
        }
        List<String> timedOut = new ArrayList<>(invitation.pending);
        invitation.pending.clear();
        for (String invitee : timedOut) {
            signal(invitation, V2TIMSignalingInfo.SIGNALING_ACTION_TYPE_INVITE_TIMEOUT, invitation.inviter, invitee, null,
                    0, listener -> listener.onInvitationTimeout(inviteID, Collections.singletonList(invitee)));
        }
        notifySignaling(invitation.inviter, listener -> listener.onInvitationTimeout(inviteID, timedOut));
    }

    private void closeIfDone(Invitation invitation) {
        if (invitation.pending.isEmpty()) {
            invitations.remove(invitation.inviteID);
            MAIN.removeCallbacks(invitation.timeoutTask);
        }
    }

    interface SignalingEvent {
        void fire(V2TIMSignalingListener listener);
    }

    /** Sends the signaling message from one user to the other, then raises the event at the other. */
    private void signal(Invitation invitation, int actionType, String from, String to, String data, int timeout,
                        SignalingEvent event) {
        try {
            JSONObject json = new JSONObject()
                    .put("businessID", 1)
                    .put("inviteID", invitation.inviteID)
                    .put("inviter", invitation.inviter)
                    .put("inviteeList", new JSONArray(invitation.invitees))
                    .put("groupID", "")
                    .put("actionType", actionType)
                    .put("data", data == null ? "" : data)
                    .put("timeout", timeout);
            V2TIMMessage message = V2TIMMessage.custom(json.toString().getBytes("UTF-8"));
            message.sender = from;
            message.userID = to;
            message.self = true;
            message.timestamp = System.currentTimeMillis() / 1000;
            deliver(message, false);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        notifySignaling(to, event);
    }

    private void notifySignaling(String userID, SignalingEvent event) {
        Account account = accounts.get(userID);
        if (account != null) {
            for (V2TIMManager session : account.sessions) {
                for (V2TIMSignalingListener listener : session.signalingManager.listeners) {
                    post(() -> event.fire(listener));
                }
            }
        }
    }
}
