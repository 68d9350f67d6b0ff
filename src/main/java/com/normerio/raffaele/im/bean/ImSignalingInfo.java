/*
 * Signaling parameters: an inviter, a single invitee and an invitee list, a group id, an invite
 * id, a data string, an int timeout, and an int action type. Unlike the other beans, inviteeList
 * starts as an empty ArrayList, so on a newly constructed object getInviteeList returns a list
 * rather than null until setInviteeList replaces it. The accessors only store and return values.
 */
package com.normerio.raffaele.im.bean;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

/**
 * 信令参数
 */
@Keep
public class ImSignalingInfo {
    /**
     * 信令发起者
     */
    private String inviter;

    /**
     * 信令接收者
     */
    private String invitee;

    /**
     * 信令接收者列表
     */
    private List<String> inviteeList = new ArrayList<>();

    /**
     * 群组Id
     */
    private String groupID;

    /**
     * 信令Id
     */
    private String inviteID;

    //消息数据
    private String data;

    //超时时间
    private int timeout;

    /**
     * The explicit 0 matches the int default, so it has no effect at runtime; this class defines
     * no range for the value.
     */
    private int actionType = 0;

    public int getActionType() {
        return actionType;
    }

    public String getData() {
        return data;
    }

    public String getGroupID() {
        return groupID;
    }

    public String getInviteID() {
        return inviteID;
    }

    public String getInvitee() {
        return invitee;
    }

    public List<String> getInviteeList() {
        return inviteeList;
    }

    public String getInviter() {
        return inviter;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setGroupID(String groupID) {
        this.groupID = groupID;
    }

    public void setInviteID(String inviteID) {
        this.inviteID = inviteID;
    }

    public void setInvitee(String invitee) {
        this.invitee = invitee;
    }

    /**
     * Replaces the list object itself rather than its contents; passing null removes the
     * empty-list default.
     */
    public void setInviteeList(List<String> inviteeList) {
        this.inviteeList = inviteeList;
    }

    public void setInviter(String inviter) {
        this.inviter = inviter;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }
}
