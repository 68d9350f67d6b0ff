package com.tencent.imsdk.v2;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the Tencent IM SDK's V2TIMSignalingInfo: a call invitation step read from its message. */
public class V2TIMSignalingInfo {
    /**
     * This stub has no constant for action type 2, which the SDK's class names
     * SIGNALING_ACTION_TYPE_CANCEL_INVITE.
     */
    public static final int SIGNALING_ACTION_TYPE_INVITE = 1;
    public static final int SIGNALING_ACTION_TYPE_ACCEPT_INVITE = 3;
    public static final int SIGNALING_ACTION_TYPE_REJECT_INVITE = 4;
    public static final int SIGNALING_ACTION_TYPE_INVITE_TIMEOUT = 5;

    private final String inviteID;
    private final String inviter;
    private final List<String> inviteeList = new ArrayList<>();
    private final String groupID;
    private final String data;
    private final int actionType;
    private final int timeout;

    V2TIMSignalingInfo(JSONObject json) {
        inviteID = json.optString("inviteID");
        inviter = json.optString("inviter");
        JSONArray invitees = json.optJSONArray("inviteeList");
        for (int i = 0; invitees != null && i < invitees.length(); i++) {
            inviteeList.add(invitees.optString(i));
        }
        groupID = json.optString("groupID");
        data = json.optString("data");
        actionType = json.optInt("actionType");
        timeout = json.optInt("timeout");
    }

    public String getInviteID() {
        return inviteID;
    }

    public String getInviter() {
        return inviter;
    }

    public List<String> getInviteeList() {
        return inviteeList;
    }

    public String getGroupID() {
        return groupID;
    }

    public String getData() {
        return data;
    }

    public int getActionType() {
        return actionType;
    }

    public int getTimeout() {
        return timeout;
    }
}
