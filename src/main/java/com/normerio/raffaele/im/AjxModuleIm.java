/*
 * Exposes an instant-messaging service to the script layer as the module "im". It publishes groups
 * of integer constants and forwards each script call to the ImService returned by ServiceLocator,
 * which is looked up again on every call. Script callbacks are wrapped in ImListener lambdas. Four
 * maps keyed by a caller-chosen id keep at most one live listener per id in each category:
 * re-adding an id swaps the old listener out of the service, and removal by id or module
 * destruction unregisters it. Request methods either return early when the callback or input is
 * missing, or pass the service a lambda that skips a null callback.
 */
package com.normerio.raffaele.im;

import android.text.TextUtils;

import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.autonavi.minimap.ajx3.modules.AbstractModule;
import com.autonavi.minimap.ajx3.modules.AjxField;
import com.autonavi.minimap.ajx3.modules.AjxMethod;
import com.autonavi.minimap.ajx3.modules.AjxModule;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ajxcontext.IAjxContext;

import imservice.ImService;
import imservice.ImListener;

import service.ServiceLocator;

@AjxModule("im")
public class AjxModuleIm extends AbstractModule {

    /**
     * Connection-event codes, numbered 1 to 7 in one run with no gaps.
     */
    @AjxField("IM_CONNECTING")
    public final int IM_CONNECTING = 1;
    @AjxField("IM_CONNECT_SUCCESS")
    public final int IM_CONNECT_SUCCESS = 2;
    @AjxField("IM_CONNECT_FAILED")
    public final int IM_CONNECT_FAILED = 3;
    @AjxField("IM_KICKED_OFFLINE")
    public final int IM_KICKED_OFFLINE = 4;
    @AjxField("IM_USER_SIG_EXPIRED")
    public final int IM_USER_SIG_EXPIRED = 5;
    @AjxField("IM_USER_STATUS_CHANGED")
    public final int IM_USER_STATUS_CHANGED = 6;
    @AjxField("IM_SELF_INFO_UPDATED")
    public final int IM_SELF_INFO_UPDATED = 7;

    /**
     * Result codes for callbacks. IM_FAILED shares the value 1 with IM_CONNECTING and
     * IM_STATUS_LOGINED, so a bare number is meaningful only when the receiver knows which group
     * it belongs to.
     */
    @AjxField("IM_SUCCESS")
    public final int IM_SUCCESS = 0;
    @AjxField("IM_FAILED")
    public final int IM_FAILED = 1;
    @AjxField("IM_PROGRESS")
    public final int IM_PROGRESS = 2;

    /**
     * Login-status codes 1 to 3; no status here uses 0.
     */
    @AjxField("IM_STATUS_LOGINED")
    public final int IM_STATUS_LOGINED = 1;
    @AjxField("IM_STATUS_LOGINING")
    public final int IM_STATUS_LOGINING = 2;
    @AjxField("IM_STATUS_LOGOUT")
    public final int IM_STATUS_LOGOUT = 3;

    /**
     * The numeric order does not follow the rank in the names: HIGH is 1 but LOW is 3, with
     * DEFAULT at 0. Sorting by value would therefore put DEFAULT first and LOW last.
     */
    @AjxField("IM_PRIORITY_DEFAULT")
    public final int IM_PRIORITY_DEFAULT = 0;
    @AjxField("IM_PRIORITY_HIGH")
    public final int IM_PRIORITY_HIGH = 1;
    @AjxField("IM_PRIORITY_NORMAL")
    public final int IM_PRIORITY_NORMAL = 2;
    @AjxField("IM_PRIORITY_LOW")
    public final int IM_PRIORITY_LOW = 3;

    /**
     * Element-type codes run from 1 to 8; any check limited to the range 1..8 would exclude the
     * signaling type below.
     */
    @AjxField("IM_ELEM_TYPE_TEXT")
    public final int IM_ELEM_TYPE_TEXT = 1;
    @AjxField("IM_ELEM_TYPE_CUSTOM")
    public final int IM_ELEM_TYPE_CUSTOM = 2;
    @AjxField("IM_ELEM_TYPE_IMAGE")
    public final int IM_ELEM_TYPE_IMAGE = 3;
    @AjxField("IM_ELEM_TYPE_SOUND")
    public final int IM_ELEM_TYPE_SOUND = 4;
    @AjxField("IM_ELEM_TYPE_VIDEO")
    public final int IM_ELEM_TYPE_VIDEO = 5;
    @AjxField("IM_ELEM_TYPE_FILE")
    public final int IM_ELEM_TYPE_FILE = 6;
    @AjxField("IM_ELEM_TYPE_LOCATION")
    public final int IM_ELEM_TYPE_LOCATION = 7;
    @AjxField("IM_ELEM_TYPE_FACE")
    public final int IM_ELEM_TYPE_FACE = 8;
    /**
     * This value sits far outside the 1 to 8 run of the other element types.
     */
    @AjxField("IM_ELEM_TYPE_SIGNALING_INFO")
    public final int IM_ELEM_TYPE_SIGNALING_INFO = 10000;

    /**
     * Sync events use 1 to 3, and the conversation events below continue at 4 to 8, so these two
     * groups never collide.
     */
    @AjxField("ON_SYNC_SERVER_START")
    public final int ON_SYNC_SERVER_START = 1;
    @AjxField("ON_SYNC_SERVER_FINISH")
    public final int ON_SYNC_SERVER_FINISH = 2;
    @AjxField("ON_SYNC_SERVER_FAILED")
    public final int ON_SYNC_SERVER_FAILED = 3;

    @AjxField("ON_NEW_CONVERSATION")
    public final int ON_NEW_CONVERSATION = 4;
    @AjxField("ON_CONVERSATION_CHANGED")
    public final int ON_CONVERSATION_CHANGED = 5;
    @AjxField("ON_CONVERSATION_DELETED")
    public final int ON_CONVERSATION_DELETED = 6;
    @AjxField("ON_TOTAL_UNREAD_MESSAGE_COUNT_CHANGED")
    public final int ON_TOTAL_UNREAD_MESSAGE_COUNT_CHANGED = 7;
    @AjxField("ON_UNREAD_MESSAGE_COUNT_CHANGED_BY_FILTER")
    public final int ON_UNREAD_MESSAGE_COUNT_CHANGED_BY_FILTER = 8;

    /**
     * Signaling events restart at 1 and overlap the sync and conversation codes, so they are only
     * told apart by the group they arrive in.
     */
    @AjxField("ON_RECEIVE_NEW_INVITATION")
    public final int ON_RECEIVE_NEW_INVITATION = 1;
    @AjxField("ON_INVITEE_ACCEPTED")
    public final int ON_INVITEE_ACCEPTED = 2;
    @AjxField("ON_INVITEE_REJECTED")
    public final int ON_INVITEE_REJECTED = 3;
    @AjxField("ON_INVITATION_CANCELLED")
    public final int ON_INVITATION_CANCELLED = 4;
    @AjxField("ON_INVITATION_TIMEOUT")
    public final int ON_INVITATION_TIMEOUT = 5;
    @AjxField("ON_INVITATION_MODIFIED")
    public final int ON_INVITATION_MODIFIED = 6;

    /**
     * Each map holds the exact wrapper instance given to the service, so it can later be removed
     * by reference. HashMap is not thread-safe, so every read or write locks the map object
     * itself.
     */
    private final Map<String, ImListener> mInitListenerMap = new HashMap();
    private final Map<String, ImListener> mMessageListenerMap = new HashMap();
    private final Map<String, ImListener> mConversationListenerMap = new HashMap();
    private final Map<String, ImListener> mSignalingListenerMap = new HashMap();

    public AjxModuleIm(IAjxContext ajxContext) {
        super(ajxContext);
    }

    @AjxMethod(invokeMode = "sync", value = "addConversationListener")
    public void addConversationListener(String id, JsFunctionCallback callback) {
        if (callback == null) {
            return;
        }
        // A new lambda is created on each call, so two registrations of the same callback are
        // distinct objects; only the instance kept in the map can remove this one from the
        // service.
        ImListener listener = data -> callback.callback(data);
        ImListener oldListener;
        synchronized (mConversationListenerMap) {
            // put returns the listener previously stored under this id. For example, adding id "a"
            // with callback f1 and then again with f2 returns the f1 wrapper here, which is
            // unregistered next, so the service ends with only the f2 wrapper.
            oldListener = mConversationListenerMap.put(id, listener);
        }
        // The service calls run after the lock is released, so a concurrent remove for the same id
        // can interleave between the map update and the service update.
        if (oldListener != null) {
            ServiceLocator.getService(ImService.class).removeConversationListener(oldListener);
        }
        ServiceLocator.getService(ImService.class).addConversationListener(listener);
    }

    @AjxMethod(invokeMode = "sync", value = "addConversationsToGroup")
    public void addConversationsToGroup(String groupName, String[] conversationList, JsFunctionCallback callback) {
        // A null array becomes an empty mutable list. Otherwise Arrays.asList gives a fixed-size
        // view backed by the caller's array, not a copy.
        List<String> list = conversationList == null ? new ArrayList<>() : Arrays.asList(conversationList);
        // The service always receives a non-null lambda; the null check inside it means a missing
        // callback only drops the result.
        ServiceLocator.getService(ImService.class).addConversationsToGroup(groupName, list, data -> {
            if (callback != null) {
                callback.callback(data);
            }
        });
    }

    @AjxMethod(invokeMode = "sync", value = "addListener")
    public void addListener(String id, JsFunctionCallback callback) {
        // An empty id or missing callback makes the call a silent no-op with no registration.
        if (TextUtils.isEmpty(id) || callback == null) {
            return;
        }

        ImListener listener = data -> callback.callback(data);
        ImListener oldListener;
        synchronized (mInitListenerMap) {
            // Same swap as in addConversationListener: the replaced entry is removed from the
            // service before the new one is added.
            oldListener = mInitListenerMap.put(id, listener);
        }
        if (oldListener != null) {
            ServiceLocator.getService(ImService.class).removeListener(oldListener);
        }
        ServiceLocator.getService(ImService.class).addListener(listener);
    }

    @AjxMethod(invokeMode = "sync", value = "addMessageListener")
    public void addMessageListener(String id, JsFunctionCallback callback) {
        if (TextUtils.isEmpty(id) || callback == null) {
            return;
        }

        ImListener listener = data -> callback.callback(data);
        ImListener oldListener;
        synchronized (mMessageListenerMap) {
            // The map key is the script's id, so re-adding the same id replaces the listener
            // rather than stacking a second one.
            oldListener = mMessageListenerMap.put(id, listener);
        }
        if (oldListener != null) {
            ServiceLocator.getService(ImService.class).removeMessageListener(oldListener);
        }
        ServiceLocator.getService(ImService.class).addMessageListener(listener);
    }

    @AjxMethod(invokeMode = "sync", value = "addSignalingListener")
    public void addSignalingListener(String id, JsFunctionCallback callback) {
        if (TextUtils.isEmpty(id) || callback == null) {
            return;
        }

        ImListener listener = data -> callback.callback(data);
        ImListener oldListener;
        synchronized (mSignalingListenerMap) {
            // put keeps a single signaling listener per id; the old one is unregistered after the
            // lock is released.
            oldListener = mSignalingListenerMap.put(id, listener);
        }
        if (oldListener != null) {
            ServiceLocator.getService(ImService.class).removeSignalingListener(oldListener);
        }
        ServiceLocator.getService(ImService.class).addSignalingListener(listener);
    }

    @AjxMethod(invokeMode = "sync", value = "createConversationGroup")
    public void createConversationGroup(String groupName, String[] conversationList, JsFunctionCallback callback) {
        // As in addConversationsToGroup, a null list is sent to the service as an empty list
        // instead of failing.
        List<String> list = conversationList == null ? new ArrayList<>() : Arrays.asList(conversationList);
        ServiceLocator.getService(ImService.class).createConversationGroup(groupName, list, data -> {
            if (callback != null) {
                callback.callback(data);
            }
        });
    }

    @AjxMethod(invokeMode = "sync", value = "deleteConversationsFromGroup")
    public void deleteConversationsFromGroup(String groupName, String[] conversationList, JsFunctionCallback callback) {
        List<String> list = conversationList == null ? new ArrayList<>() : Arrays.asList(conversationList);
        ServiceLocator.getService(ImService.class).deleteConversationsFromGroup(groupName, list, data -> {
            if (callback != null) {
                callback.callback(data);
            }
        });
    }

    @AjxMethod(invokeMode = "sync", value = "download")
    public void download(String cloudUrl, JsFunctionCallback callback) {
        // With an empty URL or no callback the service is never called and the script gets no
        // reply.
        if (TextUtils.isEmpty(cloudUrl) || callback == null) {
            return;
        }
        ServiceLocator.getService(ImService.class).download(cloudUrl, data -> callback.callback(data));
    }

    @AjxMethod(invokeMode = "sync", value = "getUserStatus")
    public void getUserStatus(String[] profileList, JsFunctionCallback callback) {
        // An empty or null array also returns early, so the callback is never invoked for it.
        if (profileList == null || profileList.length == 0 || callback == null) {
            return;
        }
        ServiceLocator.getService(ImService.class).getUserStatus(Arrays.asList(profileList), data -> callback.callback(data));
    }

    @AjxMethod(invokeMode = "sync", value = "getUsersInfo")
    public void getUsersInfo(String[] userList, JsFunctionCallback callback) {
        // Same guard as getUserStatus: no users or no callback means no service request and no
        // reply.
        if (userList == null || userList.length == 0 || callback == null) {
            return;
        }
        ServiceLocator.getService(ImService.class).getUsersInfo(Arrays.asList(userList), data -> callback.callback(data));
    }

    @Override
    public void onModuleDestroy() {
        // Each category is unregistered from the service while its map lock is held, and then
        // cleared. This stops wrappers from forwarding events to callbacks of a destroyed context.
        super.onModuleDestroy();
        synchronized (mInitListenerMap) {
            for (ImListener listener : mInitListenerMap.values()) {
                ServiceLocator.getService(ImService.class).removeListener(listener);
            }
            // Clearing after the loop, not during it, avoids modifying the map while its values
            // view is being iterated.
            mInitListenerMap.clear();
        }
        synchronized (mMessageListenerMap) {
            for (ImListener listener : mMessageListenerMap.values()) {
                ServiceLocator.getService(ImService.class).removeMessageListener(listener);
            }
            mMessageListenerMap.clear();
        }
        synchronized (mSignalingListenerMap) {
            for (ImListener listener : mSignalingListenerMap.values()) {
                ServiceLocator.getService(ImService.class).removeSignalingListener(listener);
            }
            mSignalingListenerMap.clear();
        }
        synchronized (mConversationListenerMap) {
            for (ImListener listener : mConversationListenerMap.values()) {
                ServiceLocator.getService(ImService.class).removeConversationListener(listener);
            }
            mConversationListenerMap.clear();
        }
    }

    @AjxMethod(invokeMode = "sync", value = "removeConversationListener")
    public void removeConversationListener(String id) {
        // A null or empty id is ignored. An id that was never added yields null from remove and
        // causes no service call.
        if (TextUtils.isEmpty(id)) {
            return;
        }
        ImListener oldListener;
        synchronized (mConversationListenerMap) {
            // Removing from the map first means a second remove for the same id finds nothing and
            // does not unregister twice.
            oldListener = mConversationListenerMap.remove(id);
        }
        if (oldListener != null) {
            ServiceLocator.getService(ImService.class).removeConversationListener(oldListener);
        }
    }

    @AjxMethod(invokeMode = "sync", value = "removeListener")
    public void removeListener(String id) {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        ImListener oldListener;
        synchronized (mInitListenerMap) {
            // The returned wrapper is the exact instance registered earlier, which is what the
            // service needs for removal.
            oldListener = mInitListenerMap.remove(id);
        }
        if (oldListener != null) {
            ServiceLocator.getService(ImService.class).removeListener(oldListener);
        }
    }

    @AjxMethod(invokeMode = "sync", value = "removeMessageListener")
    public void removeMessageListener(String id) {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        ImListener oldListener;
        synchronized (mMessageListenerMap) {
            // Only the listener stored under this id is removed; other ids in the message map stay
            // registered.
            oldListener = mMessageListenerMap.remove(id);
        }
        if (oldListener != null) {
            ServiceLocator.getService(ImService.class).removeMessageListener(oldListener);
        }
    }

    @AjxMethod(invokeMode = "sync", value = "removeSignalingListener")
    public void removeSignalingListener(String id) {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        ImListener oldListener;
        synchronized (mSignalingListenerMap) {
            // Mirrors the other remove methods: the map update is made under the lock, and the
            // service update after it.
            oldListener = mSignalingListenerMap.remove(id);
        }
        if (oldListener != null) {
            ServiceLocator.getService(ImService.class).removeSignalingListener(oldListener);
        }
    }

    @AjxMethod(invokeMode = "sync", value = "unInit")
    public void unInit() {
        // The service is uninitialised first. The maps are then only cleared, with no per-listener
        // remove calls as in onModuleDestroy, so after this the module no longer holds references
        // to any wrapper.
        ServiceLocator.getService(ImService.class).unInit();
        synchronized (mInitListenerMap) {
            mInitListenerMap.clear();
        }
        synchronized (mConversationListenerMap) {
            mConversationListenerMap.clear();
        }
        synchronized (mMessageListenerMap) {
            mMessageListenerMap.clear();
        }
        synchronized (mSignalingListenerMap) {
            mSignalingListenerMap.clear();
        }
    }

    @AjxMethod(invokeMode = "sync", value = "accept")
    public void accept(String invitationId, String extra, JsFunctionCallback callback) {
        // Arguments are forwarded unchecked; the service receives a lambda even when the script
        // passed no callback.
        ServiceLocator.getService(ImService.class).accept(invitationId, extra, data -> {
            if (callback != null) {
                callback.callback(data);
            }
        });
    }

    @AjxMethod(invokeMode = "sync", value = "cleanConversationUnreadMessageCount")
    public void cleanConversationUnreadMessageCount(String conversationId, long beginTime, long length, JsFunctionCallback callback) {
        // beginTime and length go to the service exactly as given; no range is checked here.
        ServiceLocator.getService(ImService.class).cleanConversationUnreadMessageCount(conversationId, beginTime, length, data -> {
            if (callback != null) {
                callback.callback(data);
            }
        });
    }

    @AjxMethod(invokeMode = "sync", value = "deleteConversation")
    public void deleteConversation(String conversationId, JsFunctionCallback callback) {
        ServiceLocator.getService(ImService.class).deleteConversation(conversationId, data -> {
            if (callback != null) {
                callback.callback(data);
            }
        });
    }

    @AjxMethod(invokeMode = "sync", value = "deleteConversationGroup")
    public void deleteConversationGroup(String groupName, JsFunctionCallback callback) {

        // No check on groupName; validation, if any, happens in the service.
        ServiceLocator.getService(ImService.class).deleteConversationGroup(groupName, data -> {
            if (callback != null) {
                callback.callback(data);
            }
        });
    }

    @AjxMethod(invokeMode = "sync", value = "getConversationGroupList")
    public void getConversationGroupList(JsFunctionCallback callback) {
        // Without a callback the result would have nowhere to go, so the request is not sent at
        // all.
        if (callback == null) {
            return;
        }

        ServiceLocator.getService(ImService.class).getConversationGroupList(data -> callback.callback(data));
    }

    @AjxMethod(invokeMode = "sync", value = "getConversationList")
    public void getConversationList(long cursor, int count, JsFunctionCallback callback) {
        if (callback == null) {
            return;
        }

        // cursor and count are passed through unchanged, allowing the script to page by feeding
        // back a cursor from an earlier result.
        ServiceLocator.getService(ImService.class).getConversationList(cursor, count, data -> callback.callback(data));
    }

    @AjxMethod(invokeMode = "sync", value = "getHistoryMessageList")
    public void getHistoryMessageList(String conversationId, JsFunctionCallback callback) {
        if (callback == null) {
            return;
        }
        // conversationId is not checked; only a missing callback prevents the request.
        ServiceLocator.getService(ImService.class).getHistoryMessageList(conversationId, data -> callback.callback(data));
    }

    @AjxMethod(invokeMode = "sync", value = "getLoginStatus")
    public int getLoginStatus() {
        // Returned directly from the service to the script as a synchronous value rather than
        // through a callback.
        return ServiceLocator.getService(ImService.class).getLoginStatus();
    }

    @AjxMethod(invokeMode = "sync", value = "getLoginUserId")
    public String getLoginUserId() {
        // The service's user id is returned to the script unchanged.
        return ServiceLocator.getService(ImService.class).getLoginUserId();
    }

    @AjxMethod(invokeMode = "sync", value = "getTotalUnreadMessageCount")
    public void getTotalUnreadMessageCount(JsFunctionCallback callback) {
        if (callback == null) {
            return;
        }

        // Same early return as the other query methods when no callback is supplied.
        ServiceLocator.getService(ImService.class).getTotalUnreadMessageCount(data -> callback.callback(data));
    }

    @AjxMethod(invokeMode = "sync", value = "init")
    public void init(JsFunctionCallback callback) {

        // init is sent even without a callback, because the null check sits inside the lambda
        // rather than before the call.
        ServiceLocator.getService(ImService.class).init(data -> {
            if (callback != null) {
                callback.callback(data);
            }
        });
    }

    @AjxMethod(invokeMode = "sync", value = "login")
    public void login(String userID, String userSig, JsFunctionCallback callback) {

        // Credentials are forwarded unchecked; the outcome reaches the script only through the
        // callback.
        ServiceLocator.getService(ImService.class).login(userID, userSig, data -> {
            if (callback != null) {
                callback.callback(data);
            }
        });
    }

    @AjxMethod(invokeMode = "sync", value = "logout")
    public void logout(JsFunctionCallback callback) {

        // Logout does not touch the listener maps; registered listeners stay in place until
        // removed, unInit or destroy.
        ServiceLocator.getService(ImService.class).logout(data -> {
            if (callback != null) {
                callback.callback(data);
            }
        });
    }

    @AjxMethod(invokeMode = "sync", value = "markC2CMessageAsRead")
    public void markC2CMessageAsRead(String userId, JsFunctionCallback callback) {

        // userId is forwarded as given; success or failure is reported through the callback when
        // one is present.
        ServiceLocator.getService(ImService.class).markC2CMessageAsRead(userId, data -> {
            if (callback != null) {
                callback.callback(data);
            }
        });
    }

    @AjxMethod(invokeMode = "sync", value = "markGroupMessageAsRead")
    public void markGroupMessageAsRead(String groupId, JsFunctionCallback callback) {

        // Same pattern as markC2CMessageAsRead, keyed by group id instead of user id.
        ServiceLocator.getService(ImService.class).markGroupMessageAsRead(groupId, data -> {
            if (callback != null) {
                callback.callback(data);
            }
        });
    }

    @AjxMethod(invokeMode = "sync", value = "registerPushToken")
    public void registerPushToken(String token) {
        // Fire-and-forget: no callback and no check, and any result of the service call is not
        // passed back.
        ServiceLocator.getService(ImService.class).registerPushToken(token);
    }

    @AjxMethod(invokeMode = "sync", value = "reject")
    public void reject(String invitationId, String reason, JsFunctionCallback callback) {

        // invitationId and reason are forwarded unchanged, and the callback is guarded against
        // null inside the lambda.
        ServiceLocator.getService(ImService.class).reject(invitationId, reason, data -> {
            if (callback != null) {
                callback.callback(data);
            }
        });
    }

    @AjxMethod(invokeMode = "sync", value = "renameConversationGroup")
    public void renameConversationGroup(String currentName, String newName, JsFunctionCallback callback) {

        // Both names are passed straight through; the callback receives the service's result.
        ServiceLocator.getService(ImService.class).renameConversationGroup(currentName, newName, data -> {
            if (callback != null) {
                callback.callback(data);
            }
        });
    }

    @AjxMethod(invokeMode = "sync", value = "resendMessage")
    public void resendMessage(String messageInfo, JsFunctionCallback callback) {

        // messageInfo is a string passed as given and is not parsed here.
        ServiceLocator.getService(ImService.class).resendMessage(messageInfo, data -> {
            if (callback != null) {
                callback.callback(data);
            }
        });
    }

    @AjxMethod(invokeMode = "sync", value = "sendMessage")
    public String sendMessage(String messageInfo, JsFunctionCallback callback) {

        // The service's return value is handed back to the script synchronously, while later
        // results arrive through the callback; the service is called even when the callback is
        // null.
        return ServiceLocator.getService(ImService.class).sendMessage(messageInfo, data -> {
            if (callback != null) {
                callback.callback(data);
            }
        });
    }

}
