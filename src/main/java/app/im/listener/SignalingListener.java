/*
 * Forwards signaling invitation events to a TraceListener as JSON and writes an info log for each.
 * Every handler calls the base method, builds an ImSignalingInfo with SignalingConverter, puts it
 * under data with an event code, serializes it with JsonParser, calls callback.onEvent and only
 * then logs the invite ID. Codes: 1 new invitation, 2 invitee accepted, 3 invitee rejected, 4
 * cancelled, 5 timed out, 6 modified.
 */
package app.im.listener;

import app.im.convert.SignalingConverter;
import app.trace2.NoopTraceListener;
import com.normerio.raffaele.im.bean.ImSignalingInfo;
import com.normerio.raffaele.parser.JsonParser;
import com.tencent.imsdk.common.IMLog;
import com.tencent.imsdk.v2.V2TIMSignalingListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.trace.TraceListener;

/**
 * 信令消息
 *
 */
public class SignalingListener extends V2TIMSignalingListener {
    public final TraceListener callback;

    public SignalingListener(TraceListener traceListener) {
        // Null is replaced by NoopTraceListener, so every handler can send without a null check.
        callback = traceListener != null ? traceListener : new NoopTraceListener();
    }

    @Override
    public void onInvitationCancelled(String inviteID, String inviter, String data) {
        super.onInvitationCancelled(inviteID, inviter, data);
        ImSignalingInfo info = SignalingConverter.newInviterInfo(inviteID, inviter, data);
        // HashMap rounds capacity 3 up to 4, with a resize threshold of 3, so the two entries fit
        // without growing.
        Map<String, Object> result = new HashMap<>(3);
        result.put("event", 4);
        result.put("data", info);
        // The event is sent before logging, so if onEvent throws, no log line is written for this
        // invitation.
        callback.onEvent(JsonParser.toJson(result));
        IMLog.i("TIMSignalingListenerAdapter", "onInvitationCancelled, inviteId" + inviteID);
    }

    @Override
    public void onInvitationModified(String inviteID, String data) {
        super.onInvitationModified(inviteID, data);
        ImSignalingInfo info = SignalingConverter.newSignalingInfo(inviteID, data);
        Map<String, Object> result = new HashMap<>(3);
        result.put("event", 6);
        result.put("data", info);
        callback.onEvent(JsonParser.toJson(result));
        IMLog.i("TIMSignalingListenerAdapter", "onInvitationModified, inviteId" + inviteID);
    }

    @Override
    public void onInvitationTimeout(String inviteID, List<String> inviteeList) {
        super.onInvitationTimeout(inviteID, inviteeList);
        // A timeout carries a list of invitees instead of a single invitee, so a different
        // converter method builds the info.
        ImSignalingInfo info = SignalingConverter.newInviteeListInfo(inviteID, inviteeList);
        Map<String, Object> result = new HashMap<>(3);
        result.put("event", 5);
        result.put("data", info);
        callback.onEvent(JsonParser.toJson(result));
        IMLog.i("TIMSignalingListenerAdapter", "onInvitationTimeout, inviteId" + inviteID);
    }

    @Override
    public void onInviteeAccepted(String inviteID, String invitee, String data) {
        super.onInviteeAccepted(inviteID, invitee, data);
        ImSignalingInfo info = SignalingConverter.newInviteeInfo(inviteID, invitee, data);
        Map<String, Object> result = new HashMap<>(3);
        result.put("event", 2);
        result.put("data", info);
        callback.onEvent(JsonParser.toJson(result));
        IMLog.i("TIMSignalingListenerAdapter", "onInviteeAccepted, inviteId" + inviteID);
    }

    @Override
    public void onInviteeRejected(String inviteID, String invitee, String data) {
        super.onInviteeRejected(inviteID, invitee, data);
        // Rejection builds the same info as acceptance in onInviteeAccepted; only event code 3
        // versus 2 tells the receiver which one happened.
        ImSignalingInfo info = SignalingConverter.newInviteeInfo(inviteID, invitee, data);
        Map<String, Object> result = new HashMap<>(3);
        result.put("event", 3);
        result.put("data", info);
        callback.onEvent(JsonParser.toJson(result));
        IMLog.i("TIMSignalingListenerAdapter", "onInviteeRejected, inviteId" + inviteID);
    }

    @Override
    public void onReceiveNewInvitation(String inviteID, String inviter, String groupID,
                                       List<String> inviteeList, String data) {
        super.onReceiveNewInvitation(inviteID, inviter, groupID, inviteeList, data);
        // A new invitation is the only event that carries the group ID and full invitee list
        // together with the inviter.
        ImSignalingInfo info = SignalingConverter.newGroupSignalingInfo(inviteID, inviter, groupID, inviteeList, data);
        Map<String, Object> result = new HashMap<>(3);
        result.put("event", 1);
        result.put("data", info);
        callback.onEvent(JsonParser.toJson(result));
        IMLog.i("TIMSignalingListenerAdapter", "onReceiveNewInvitation, inviteId" + inviteID);
    }
}
