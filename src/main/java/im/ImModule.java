/*
 * Maps the ImService interface onto one ImBridge. The bundle lifecycle creates the bridge in
 * onBeforeAppCreate and forwards foreground and background to it. Each service method calls one
 * bridge method. Operations that report a result get their listener wrapped by traced, while
 * listener registration passes the listener through untouched. Every ImService method dereferences
 * bridge, which is null until onBeforeAppCreate has run.
 */
package im;

import app.inject.AppComponent;
import app.trace2.TraceLogListener;
import callback.ResultCallback;

import com.normerio.raffaele.bundle.interfaces.BundleLifecycleAdapter;

import imservice.ImListener;
import imservice.ImService;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The IM component ("IMComponent"): the {@link ImService} behind the "im" AJX module, over one
 * {@link ImBridge}. The result of each operation passes through a {@link TraceLogListener}, which
 * reports a failure to trace_log under the operation's name with its parameters. Event listeners
 * go to the bridge as they are, since their event 1 is no failure. The SDK app id is the config's
 * T_RTC_IM_APP_ID, the one the calls use too. Foreground and background reach the bridge, which
 * hands them on to the offline push with the unread count.
 */
public class ImModule extends BundleLifecycleAdapter implements ImService {

    /**
     * Public, and set once in onBeforeAppCreate; the bridge receives this module as well as the
     * app component.
     */
    public ImBridge bridge;

    @Override
    public void onBeforeAppCreate(AppComponent appContext) {
        super.onBeforeAppCreate(appContext);
        bridge = new ImBridge(appContext, this);
    }

    @Override
    public void onAppForeground() {
        super.onAppForeground();
        bridge.enterForeground();
    }

    @Override
    public void onAppBackground() {
        super.onAppBackground();
        bridge.enterBackground();
    }

    /** The listener behind a TraceLogListener that knows the operation and its parameters. */
    private ResultCallback traced(String action, ImListener listener, Object... params) {
        // Holds at most two keys: evac with the operation name and, only when parameters were
        // given, params.
        Map<String, Object> extras = new HashMap<>(4);
        extras.put("evac", action);
        if (params.length > 0) {
            // Arrays.asList keeps the parameters in call order. For example,
            // getConversationList(0, 20, l) records params [0, 20] under evac getConversationList.
            extras.put("params", Arrays.asList(params));
        }
        // The method reference to log makes the TraceLogListener itself the ResultCallback the
        // bridge calls back; a new one is built for each operation.
        return new TraceLogListener(this, extras, listener)::log;
    }

    @Override
    public void init(ImListener listener) {
        // The app id comes from config key T_RTC_IM_APP_ID and the debug flag from the config;
        // both are read afresh on every init.
        bridge.initSdk(mAppContext.getApplication(), mAppContext.getConfig().getValue("T_RTC_IM_APP_ID"),
                mAppContext.getConfig().isDebug(), traced("init", listener));
    }

    @Override
    public void unInit() {
        // unInit takes no listener, so nothing is traced.
        bridge.release();
    }

    @Override
    public void login(String userID, String userSig, ImListener listener) {
        // Only the user id is recorded; the signature is left out of the trace parameters.
        bridge.login(userID, userSig, traced("login", listener, userID));
    }

    @Override
    public void logout(ImListener listener) {
        bridge.logout(traced("logout", listener));
    }

    @Override
    public int getLoginStatus() {
        // Returned straight from the bridge, with no tracing.
        return bridge.getLoginStatus();
    }

    @Override
    public String getLoginUserId() {
        return bridge.getLoginUser();
    }

    @Override
    public void registerPushToken(String token) {
        // The token goes to the bridge's offline push with no callback and no trace.
        bridge.setOfflinePush(token);
    }

    @Override
    public void addListener(ImListener listener) {
        // Passed through untouched, so removeListener must be given the very same listener object
        // to undo this. The same holds for the message, conversation and signaling pairs below.
        bridge.addSdkListener(listener);
    }

    @Override
    public void removeListener(ImListener listener) {
        bridge.removeSdkListener(listener);
    }

    @Override
    public void addMessageListener(ImListener listener) {
        bridge.addAdvancedMsgListener(listener);
    }

    @Override
    public void removeMessageListener(ImListener listener) {
        bridge.removeAdvancedMsgListener(listener);
    }

    @Override
    public void addConversationListener(ImListener listener) {
        bridge.addConversationListener(listener);
    }

    @Override
    public void removeConversationListener(ImListener listener) {
        bridge.removeConversationListener(listener);
    }

    @Override
    public void addSignalingListener(ImListener listener) {
        bridge.addSignalingListener(listener);
    }

    @Override
    public void removeSignalingListener(ImListener listener) {
        bridge.removeSignalingListener(listener);
    }

    @Override
    public String sendMessage(String messageInfo, ImListener listener) {
        // The bridge's return value passes straight back, and the whole message JSON text is
        // recorded among the trace parameters.
        return bridge.sendMessageFromJson(messageInfo, traced("sendMessage", listener, messageInfo));
    }

    @Override
    public void resendMessage(String msgId, ImListener listener) {
        bridge.sendMessageById(msgId, traced("resendMessage", listener, msgId));
    }

    @Override
    public void download(String msgId, ImListener listener) {
        bridge.downloadElementById(msgId, traced("download", listener, msgId));
    }

    @Override
    public void getHistoryMessageList(String option, ImListener listener) {
        bridge.getHistoryMessageList(option, traced("getHistoryMessageList", listener, option));
    }

    @Override
    public void markC2CMessageAsRead(String userId, ImListener listener) {
        bridge.markC2CMessageAsRead(userId, traced("markC2CMessageAsRead", listener, userId));
    }

    @Override
    public void markGroupMessageAsRead(String groupId, ImListener listener) {
        bridge.markGroupMessageAsRead(groupId, traced("markGroupMessageAsRead", listener, groupId));
    }

    @Override
    public void getConversationList(long nextSeq, int count, ImListener listener) {
        // Both paging values are recorded, boxed as a Long and an Integer.
        bridge.getConversationList(nextSeq, count, traced("getConversationList", listener, nextSeq, count));
    }

    @Override
    public void deleteConversation(String conversationId, ImListener listener) {
        bridge.deleteConversation(conversationId, traced("deleteConversation", listener, conversationId));
    }

    @Override
    public void getTotalUnreadMessageCount(ImListener listener) {
        bridge.getTotalUnreadCount(traced("getTotalUnreadMessageCount", listener));
    }

    @Override
    public void cleanConversationUnreadMessageCount(String conversationId, long cleanTimestamp, long cleanSequence,
                                                    ImListener listener) {
        // All three clean values are recorded alongside the conversation id, so a failed clean can
        // be matched to its conversation and position.
        bridge.cleanUnreadMessageCount(conversationId, cleanTimestamp, cleanSequence,
                traced("cleanConversationUnreadMessageCount", listener, conversationId, cleanTimestamp, cleanSequence));
    }

    @Override
    public void createConversationGroup(String groupName, List<String> conversationIds, ImListener listener) {
        // The conversation id list is recorded as a single parameter, a list nested inside the
        // params list.
        bridge.createConversationGroup(groupName, conversationIds,
                traced("createConversationGroup", listener, groupName, conversationIds));
    }

    @Override
    public void getConversationGroupList(ImListener listener) {
        bridge.getConversationGroupList(traced("getConversationGroupList", listener));
    }

    @Override
    public void deleteConversationGroup(String groupName, ImListener listener) {
        bridge.deleteConversationGroup(groupName, traced("deleteConversationGroup", listener, groupName));
    }

    @Override
    public void renameConversationGroup(String oldName, String newName, ImListener listener) {
        // Both names are recorded, the old one first.
        bridge.renameConversationGroup(oldName, newName, traced("renameConversationGroup", listener, oldName, newName));
    }

    @Override
    public void addConversationsToGroup(String groupName, List<String> conversationIds, ImListener listener) {
        bridge.addConversationsToGroup(groupName, conversationIds,
                traced("addConversationsToGroup", listener, groupName, conversationIds));
    }

    @Override
    public void deleteConversationsFromGroup(String groupName, List<String> conversationIds, ImListener listener) {
        bridge.deleteConversationsFromGroup(groupName, conversationIds,
                traced("deleteConversationsFromGroup", listener, groupName, conversationIds));
    }

    @Override
    public void getUsersInfo(List<String> userIds, ImListener listener) {
        bridge.getUsersInfo(userIds, traced("getUsersInfo", listener, userIds));
    }

    @Override
    public void getUserStatus(List<String> userIds, ImListener listener) {
        bridge.getUserStatus(userIds, traced("getUserStatus", listener, userIds));
    }

    @Override
    public void accept(String inviteId, String data, ImListener listener) {
        // The invite id and the data text both go into the trace; reject records the same pair.
        bridge.acceptSignaling(inviteId, data, traced("accept", listener, inviteId, data));
    }

    @Override
    public void reject(String inviteId, String data, ImListener listener) {
        bridge.rejectSignaling(inviteId, data, traced("reject", listener, inviteId, data));
    }
}
