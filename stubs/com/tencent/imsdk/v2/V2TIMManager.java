package com.tencent.imsdk.v2;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Tencent IM SDK's V2TIMManager (com.tencent.imsdk:imsdk-plus is not served to
 * this build). The SDK is the client of a messaging cloud that can't be had, so the stand-in
 * brings a small in-process server (ImServer) and does the work for real between clients.
 *
 * One V2TIMManager is one client, as the SDK on one device: getInstance() is the app's, and the
 * static getMessageManager()/getConversationManager()/getSignalingManager()/getOfflinePushManager()
 * return its managers. initSDK joins a client to the server of its SDK app id, login names the user
 * it acts for (any non-empty user sig is taken), and messages, conversations, unread counts, user
 * states and call invitations go between the clients logged in under one app id. Another user, or
 * another device of the same user (which kicks the first offline), is a second client. Stand-in
 * only, for tests and harnesses:
 * <pre>
 *   V2TIMManager bob = V2TIMManager.newClient();
 *   bob.initSDK(context, sdkAppID, null);
 *   bob.login("bob", "sig", callback);
 *   bob.messageManager().sendMessage(bob.messageManager().createTextMessage("hi"), "alice", null, 0,
 *           false, null, sendCallback);
 *   bob.signalingManager().invite("alice", "{\"call\":1}", 30, callback);
 * </pre>
 * messageManager(), conversationManager() and signalingManager() give a client's own managers;
 * resetAll() drops every server and gives the app a fresh client. Results and listener events are
 * posted to the main looper, as the SDK delivers them on the main thread.
 */
public class V2TIMManager {
    public static final int V2TIM_STATUS_LOGINED = 1;
    public static final int V2TIM_STATUS_LOGOUT = 3;

    private static V2TIMManager instance = new V2TIMManager();

    final V2TIMMessageManager messageManager = new V2TIMMessageManager(this);
    final V2TIMConversationManager conversationManager = new V2TIMConversationManager(this);
    final V2TIMSignalingManager signalingManager = new V2TIMSignalingManager(this);
    final V2TIMOfflinePushManager offlinePushManager = new V2TIMOfflinePushManager();
    final List<V2TIMSDKListener> sdkListeners = new CopyOnWriteArrayList<>();
    ImServer server;
    String user;

    V2TIMManager() {
    }

    public static synchronized V2TIMManager getInstance() {
        return instance;
    }

    /** Stand-in only: another client in this process, as another device. */
    public static V2TIMManager newClient() {
        return new V2TIMManager();
    }

    /** Stand-in only: drops every server and gives the app a new client. */
    public static synchronized void resetAll() {
        ImServer.shutdown();
        instance = new V2TIMManager();
    }

    public static V2TIMMessageManager getMessageManager() {
        return getInstance().messageManager;
    }

    public static V2TIMConversationManager getConversationManager() {
        return getInstance().conversationManager;
    }

    public static V2TIMSignalingManager getSignalingManager() {
        return getInstance().signalingManager;
    }

    public static V2TIMOfflinePushManager getOfflinePushManager() {
        return getInstance().offlinePushManager;
    }

    /** Stand-in only: this client's message manager. */
    public V2TIMMessageManager messageManager() {
        return messageManager;
    }

    /** Stand-in only: this client's conversation manager. */
    public V2TIMConversationManager conversationManager() {
        return conversationManager;
    }

    /** Stand-in only: this client's signaling manager. */
    public V2TIMSignalingManager signalingManager() {
        return signalingManager;
    }

    /** Reports "not logged in" to the callback when no user is logged in on this client. */
    boolean offline(Object callback) {
        if (user != null) {
            return false;
        }
        ImServer.fail(callback, ImServer.ERR_NOT_LOGGED_IN, "not logged in");
        return true;
    }

    ImServer.Account account() {
        return server.account(user);
    }

    public boolean initSDK(Context context, int sdkAppID, V2TIMSDKConfig config) {
        if (sdkAppID <= 0 || context == null) {
            return false;
        }
        if (server != null && server.sdkAppID != sdkAppID) {
            unInitSDK();
        }
        server = ImServer.forApp(sdkAppID, context);
        for (V2TIMSDKListener listener : sdkListeners) {
            ImServer.post(listener::onConnecting);
            ImServer.post(listener::onConnectSuccess);
        }
        return true;
    }

    public void unInitSDK() {
        if (user != null) {
            server.logout(this, user);
            user = null;
        }
        server = null;
    }

    public void addIMSDKListener(V2TIMSDKListener listener) {
        if (listener != null && !sdkListeners.contains(listener)) {
            sdkListeners.add(listener);
        }
    }

    public void removeIMSDKListener(V2TIMSDKListener listener) {
        sdkListeners.remove(listener);
    }

    public void login(String userID, String userSig, V2TIMCallback callback) {
        if (server == null) {
            ImServer.fail(callback, ImServer.ERR_NOT_INITIALIZED, "sdk not initialized");
            return;
        }
        if (userID == null || userID.isEmpty() || userSig == null || userSig.isEmpty()) {
            ImServer.fail(callback, ImServer.ERR_INVALID_PARAMETERS, "userID and userSig are required");
            return;
        }
        if (!userID.equals(user)) {
            if (user != null) {
                server.logout(this, user);
            }
            server.login(this, userID);
            user = userID;
        }
        ImServer.succeed(callback);
    }

    public void logout(V2TIMCallback callback) {
        if (user != null) {
            server.logout(this, user);
            user = null;
        }
        ImServer.succeed(callback);
    }

    /** Called by the server when the same user logs in on another client. */
    void kickedOffline() {
        user = null;
        for (V2TIMSDKListener listener : sdkListeners) {
            ImServer.post(listener::onKickedOffline);
        }
    }

    public String getLoginUser() {
        return user;
    }

    public int getLoginStatus() {
        return user != null ? V2TIM_STATUS_LOGINED : V2TIM_STATUS_LOGOUT;
    }

    public void getUsersInfo(List<String> userIDList, V2TIMValueCallback<List<V2TIMUserFullInfo>> callback) {
        if (offline(callback)) {
            return;
        }
        List<V2TIMUserFullInfo> infos = new ArrayList<>();
        for (String userID : userIDList) {
            ImServer.Account account = server.account(userID);
            if (account == null) {
                ImServer.fail(callback, ImServer.ERR_NOT_FOUND, "user not found: " + userID);
                return;
            }
            infos.add(account.info.copy());
        }
        ImServer.succeed(callback, infos);
    }

    public void getUserStatus(List<String> userIDList, V2TIMValueCallback<List<V2TIMUserStatus>> callback) {
        if (offline(callback)) {
            return;
        }
        List<V2TIMUserStatus> states = new ArrayList<>();
        for (String userID : userIDList) {
            states.add(new V2TIMUserStatus(userID, server.statusOf(userID)));
        }
        ImServer.succeed(callback, states);
    }

    public void setSelfInfo(V2TIMUserFullInfo info, V2TIMCallback callback) {
        if (offline(callback)) {
            return;
        }
        server.updateSelfInfo(user, info);
        ImServer.succeed(callback);
    }

    /** Joins (and on first join creates) a group, whose messages then reach this user. */
    public void joinGroup(String groupID, String message, V2TIMCallback callback) {
        if (offline(callback)) {
            return;
        }
        if (groupID == null || groupID.isEmpty()) {
            ImServer.fail(callback, ImServer.ERR_INVALID_PARAMETERS, "groupID is required");
            return;
        }
        server.joinGroup(groupID, user);
        ImServer.succeed(callback);
    }
}
