/*
 * Declares the IM operations, most of which report through an ImListener instead of returning a
 * value. unInit and registerPushToken take no listener, and only getLoginStatus, getLoginUserId
 * and sendMessage return something directly. Listener registration comes in add/remove pairs for
 * SDK, message, conversation and signaling events.
 */
package imservice;

import java.util.List;

/**
 * Instant messaging for the "im" AJX module: SDK start and login, listeners, messages,
 * conversations and their groups, users and call invitations. Every result reaches the listener
 * given as one JSON text.
 */
public interface ImService {

    void init(ImListener listener);

    void unInit();

    void login(String userID, String userSig, ImListener listener);

    void logout(ImListener listener);

    int getLoginStatus();

    String getLoginUserId();

    void registerPushToken(String token);

    /**
     * ImModule passes the listener to the bridge unwrapped, so add and remove must be given the
     * same object.
     */
    void addListener(ImListener listener);

    void removeListener(ImListener listener);

    void addMessageListener(ImListener listener);

    void removeMessageListener(ImListener listener);

    void addConversationListener(ImListener listener);

    void removeConversationListener(ImListener listener);

    void addSignalingListener(ImListener listener);

    void removeSignalingListener(ImListener listener);

    /**
     * The only operation that both returns a value and reports to a listener; ImModule hands
     * messageInfo, a JSON text, to the bridge's sendMessageFromJson.
     */
    String sendMessage(String messageInfo, ImListener listener);

    void resendMessage(String msgId, ImListener listener);

    void download(String msgId, ImListener listener);

    void getHistoryMessageList(String option, ImListener listener);

    void markC2CMessageAsRead(String userId, ImListener listener);

    void markGroupMessageAsRead(String groupId, ImListener listener);

    void getConversationList(long nextSeq, int count, ImListener listener);

    void deleteConversation(String conversationId, ImListener listener);

    void getTotalUnreadMessageCount(ImListener listener);

    /**
     * ImModule records the conversation id, cleanTimestamp and cleanSequence together in the trace
     * of a failure.
     */
    void cleanConversationUnreadMessageCount(String conversationId, long cleanTimestamp, long cleanSequence,
                                             ImListener listener);

    void createConversationGroup(String groupName, List<String> conversationIds, ImListener listener);

    void getConversationGroupList(ImListener listener);

    void deleteConversationGroup(String groupName, ImListener listener);

    void renameConversationGroup(String oldName, String newName, ImListener listener);

    void addConversationsToGroup(String groupName, List<String> conversationIds, ImListener listener);

    void deleteConversationsFromGroup(String groupName, List<String> conversationIds, ImListener listener);

    void getUsersInfo(List<String> userIds, ImListener listener);

    void getUserStatus(List<String> userIds, ImListener listener);

    /**
     * accept and reject answer an invitation by inviteId with an extra data text; ImModule
     * forwards them to the bridge's acceptSignaling and rejectSignaling.
     */
    void accept(String inviteId, String data, ImListener listener);

    void reject(String inviteId, String data, ImListener listener);
}
