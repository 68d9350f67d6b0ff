package com.tencent.imsdk.v2;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Tencent IM SDK's V2TIMSignalingManager: call invitations between users. Each
 * step (invite, accept, reject, timeout) goes to the other side as a custom message that
 * getSignalingInfo reads, and as an event to that side's signaling listeners. An invitation with a
 * timeout (seconds) times out for the invitees that have not answered by then.
 */
public class V2TIMSignalingManager {
    final V2TIMManager client;
    final List<V2TIMSignalingListener> listeners = new CopyOnWriteArrayList<>();

    V2TIMSignalingManager(V2TIMManager client) {
        this.client = client;
    }

    public void addSignalingListener(V2TIMSignalingListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeSignalingListener(V2TIMSignalingListener listener) {
        listeners.remove(listener);
    }

    /** Invites a user to a call; returns the invitation id (null if it could not be sent). */
    public String invite(String invitee, String data, int timeout, V2TIMCallback callback) {
        if (client.offline(callback)) {
            return null;
        }
        if (invitee == null || client.server.account(invitee) == null) {
            ImServer.fail(callback, ImServer.ERR_NOT_FOUND, "user not found: " + invitee);
            return null;
        }
        String inviteID = client.server.invite(client, invitee, data, timeout);
        ImServer.succeed(callback);
        return inviteID;
    }

    public void accept(String inviteID, String data, V2TIMCallback callback) {
        if (!client.offline(callback)) {
            done(client.server.answer(inviteID, client.user, data, true), callback);
        }
    }

    public void reject(String inviteID, String data, V2TIMCallback callback) {
        if (!client.offline(callback)) {
            done(client.server.answer(inviteID, client.user, data, false), callback);
        }
    }

    private static void done(boolean found, V2TIMCallback callback) {
        if (found) {
            ImServer.succeed(callback);
        } else {
            ImServer.fail(callback, ImServer.ERR_NOT_FOUND, "no open invitation with this id for this user");
        }
    }

    /** The invitation step a message carries; null for a message that is not a signaling one. */
    public V2TIMSignalingInfo getSignalingInfo(V2TIMMessage message) {
        if (message == null || message.getCustomElem() == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(new String(message.getCustomElem().getData(), StandardCharsets.UTF_8));
            return json.optInt("businessID") == 1 && json.has("inviteID") ? new V2TIMSignalingInfo(json) : null;
        } catch (Exception e) {
            return null;
        }
    }
}
