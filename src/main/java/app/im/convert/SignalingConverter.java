/*
 * Builds the app's signaling beans. convertSignalingInfo copies a record that comes from the SDK,
 * while the factory methods fill in only the fields a particular signaling call needs and leave
 * the rest at the bean's defaults.
 */
package app.im.convert;

import com.normerio.raffaele.im.bean.ImSignalingInfo;
import com.tencent.imsdk.v2.V2TIMSignalingInfo;

import java.util.List;

public abstract class SignalingConverter {
    /**
     * Copies seven fields. The single invitee field is not read here, so it stays at its default.
     */
    public static ImSignalingInfo convertSignalingInfo(V2TIMSignalingInfo signalingInfo) {
        ImSignalingInfo impl = new ImSignalingInfo();
        impl.setActionType(signalingInfo.getActionType());
        impl.setData(signalingInfo.getData());
        impl.setGroupID(signalingInfo.getGroupID());
        impl.setInviter(signalingInfo.getInviter());
        impl.setTimeout(signalingInfo.getTimeout());
        impl.setInviteeList(signalingInfo.getInviteeList());
        impl.setInviteID(signalingInfo.getInviteID());
        return impl;
    }

    /**
     * Sets only inviteID and data; group, inviter, invitee list, timeout and action type stay at
     * their defaults.
     */
    public static ImSignalingInfo newSignalingInfo(String inviteID, String data) {
        ImSignalingInfo impl = new ImSignalingInfo();
        impl.setData(data);
        impl.setInviteID(inviteID);
        return impl;
    }

    /**
     * Group variant: carries the inviter, group and invitee list along with the id and data, but
     * no timeout or action type.
     */
    public static ImSignalingInfo newGroupSignalingInfo(String inviteID, String inviter, String groupID, List inviteeList, String data) {
        ImSignalingInfo impl = new ImSignalingInfo();
        impl.setData(data);
        impl.setGroupID(groupID);
        impl.setInviter(inviter);
        impl.setInviteeList(inviteeList);
        impl.setInviteID(inviteID);
        return impl;
    }

    public static ImSignalingInfo newInviteeListInfo(String inviteID, List inviteeList) {
        ImSignalingInfo impl = new ImSignalingInfo();
        impl.setInviteeList(inviteeList);
        impl.setInviteID(inviteID);
        return impl;
    }

    /**
     * The only builder that sets the single invitee field, which convertSignalingInfo never fills.
     */
    public static ImSignalingInfo newInviteeInfo(String inviteID, String invitee, String data) {
        ImSignalingInfo impl = new ImSignalingInfo();
        impl.setData(data);
        impl.setInvitee(invitee);
        impl.setInviteID(inviteID);
        return impl;
    }

    public static ImSignalingInfo newInviterInfo(String inviteID, String inviter, String data) {
        ImSignalingInfo impl = new ImSignalingInfo();
        impl.setData(data);
        impl.setInviter(inviter);
        impl.setInviteID(inviteID);
        return impl;
    }
}
