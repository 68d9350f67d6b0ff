/*
 * Bridges the V2TIM messaging SDK to callers that exchange JSON strings. Most methods forward
 * their arguments to a V2TIMManager sub-manager and answer through a ResultCallback with a map
 * serialized by JsonParser, where "event" is 0 on success, 1 on error (with "code" and "error")
 * and 2 for download progress. Methods that take a message ID first resolve it with findMessages
 * and hand the first match to a static call* forwarder, which runs the matching instance method.
 * Caller callbacks are wrapped in listener objects kept in four maps keyed by the callback, so add
 * replaces, remove unregisters, and release unregisters them all after uninitializing the SDK. A
 * conversation listener owned by the bridge is registered by enterForeground and caches the total
 * unread count, which enterBackground hands to the offline push manager.
 */
package im;

import device.detect.RomUtils;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.normerio.raffaele.bundle.interfaces.BundleLifecycle;
import com.normerio.raffaele.bundle.interfaces.BundleDispatcher;
import com.normerio.raffaele.im.bean.HistoryListOption;
import com.normerio.raffaele.im.bean.HistoryMessageList;
import com.normerio.raffaele.im.bean.ImConversationData;
import com.normerio.raffaele.im.bean.ImConversationResult;
import com.normerio.raffaele.im.bean.ImRecvMessageBean;
import com.normerio.raffaele.im.bean.ImSendingMessageBean;
import com.normerio.raffaele.im.bean.ImSignalingInfo;
import com.normerio.raffaele.parser.JsonParser;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMConversationListener;
import com.tencent.imsdk.v2.V2TIMConversationOperationResult;
import com.tencent.imsdk.v2.V2TIMConversationResult;
import com.tencent.imsdk.v2.V2TIMDownloadCallback;
import com.tencent.imsdk.v2.V2TIMElem;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMMessageListGetOption;
import com.tencent.imsdk.v2.V2TIMOfflinePushConfig;
import com.tencent.imsdk.v2.V2TIMOfflinePushInfo;
import com.tencent.imsdk.v2.V2TIMSDKConfig;
import com.tencent.imsdk.v2.V2TIMSignalingInfo;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMUserStatus;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import app.inject.AppComponent;
import file.PathProvider;
import service.ServiceLocator;
import callback.ResultCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.im.listener.AdvancedMsgListener;
import app.im.listener.ConnectionListener;
import app.im.listener.ConversationListener;
import app.im.listener.ImCallback;
import app.im.listener.ImCallbackRelay;
import app.im.listener.SendCallback;
import app.im.listener.SignalingListener;

import app.im.convert.ConversationConverter;
import app.im.convert.MessageConverter;
import app.im.convert.SignalingConverter;
import app.im.convert.UserConverter;

/**
 * Holds only the host, the component bus, the listener maps and the cached unread count; all other
 * state lives inside the SDK singletons reached through V2TIMManager.
 */
public class ImBridge {

    /**
     * Raw map from each caller's ResultCallback to the ConnectionListener registered for it, as
     * the casts in addSdkListener and release show. HashMap lookup uses the callback's equals and
     * hashCode, so passing the same callback object again finds and replaces its earlier wrapper.
     */
    public final Map sdkListeners = new HashMap<>();

    /**
     * Same scheme for message listeners: each ResultCallback maps to its AdvancedMsgListener,
     * filled by addAdvancedMsgListener and emptied by removeAdvancedMsgListener or release.
     */
    public final Map advancedMsgListeners = new HashMap<>();

    /**
     * Maps each ResultCallback to its SignalingListener, kept so that each signaling wrapper can
     * later be handed back to the signaling manager for removal.
     */
    public final Map signalingListeners = new HashMap<>();

    /**
     * Maps each ResultCallback to the ConversationListener registered for that caller. The
     * bridge's own conversationListener field below is separate and is not stored here.
     */
    public final Map conversationListeners = new HashMap<>();

    /**
     * The bridge's own listener, independent of any caller. It overrides only the total-unread
     * callback and copies the count into totalUnreadCount. enterForeground registers it with the
     * conversation manager.
     */
    public final V2TIMConversationListener conversationListener = new V2TIMConversationListener() {
        @Override
        public void onTotalUnreadMessageCountChanged(long totalUnreadCount) {
            // Goes through the static setter with ImBridge.this to write the outer instance's
            // field from inside the anonymous class.
            setUnreadCount(ImBridge.this, totalUnreadCount);
        }
    };

    /**
     * Plain store with no conversion; the long is kept as is and only narrowed to int when
     * enterBackground reads it.
     */
    public static void setUnreadCount(ImBridge bridge, long totalUnreadCount) {
        bridge.totalUnreadCount = totalUnreadCount;
    }

    /**
     * Starts at 0 and changes only when the SDK reports a new total to conversationListener, so
     * enterBackground passes 0 until the first report arrives.
     */
    public long totalUnreadCount;

    /**
     * Supplies the config from which setOfflinePush reads its push business ID keys.
     */
    public final AppComponent host;

    /**
     * Passed to the BundleDispatcher in parseJson as the target of the trace_log action.
     */
    public final BundleLifecycle componentBus;

    /**
     * Turns SDK download callbacks into JSON replies on a single ResultCallback. Progress replies
     * carry event 2, success carries event 0 with the target path, and error carries event 1 with
     * the code and message. downloadElement also calls onSuccess directly when the file is already
     * on disk.
     */
    public static class FileDownloadCallback implements V2TIMDownloadCallback {
        /**
         * Absolute target path chosen by downloadElement; it is reported back verbatim on success.
         */
        public final String filePath;

        public final ResultCallback callback;

        public FileDownloadCallback(String filePath, ResultCallback callback) {
            this.filePath = filePath;
            this.callback = callback;
        }

        @Override
        public void onProgress(V2TIMElem.V2ProgressInfo progressInfo) {
            // Example: with 40 of 100 bytes done, the reply holds event 2, currentSize 40 and
            // totalSize 100. Both sizes come straight from the SDK progress info.
            Map map = new HashMap<>(5);
            map.put("event", 2);
            map.put("currentSize", progressInfo.getCurrentSize());
            map.put("totalSize", progressInfo.getTotalSize());
            callback.onResult(JsonParser.toJson(map));
        }

        @Override
        public void onSuccess() {
            // Reports the path fixed at construction rather than anything from the SDK, so a
            // cached file and a fresh download produce the same reply.
            Map map = new HashMap<>(2);
            map.put("event", 0);
            map.put("path", filePath);
            callback.onResult(JsonParser.toJson(map));
        }

        @Override
        public void onError(int code, String msg) {
            // The SDK's code and message are passed through as "code" and "error" without
            // translation.
            Map map = new HashMap<>(5);
            map.put("event", 1);
            map.put("code", code);
            map.put("error", msg);
            callback.onResult(JsonParser.toJson(map));
        }
    }

    public ImBridge(AppComponent host, BundleLifecycle componentBus) {
        this.host = host;
        this.componentBus = componentBus;
    }

    /**
     * Reads signaling data out of a message already in hand and replies with event 0 and the
     * converted info under "data". There is no error branch here: whatever the converter returns
     * is serialized. getSignalingInfoById reaches this method through callSignalingInfo.
     */
    public final void callbackSignalingInfo(V2TIMMessage message, ResultCallback callback) {
        V2TIMSignalingInfo v2TIMSignalingInfo =
                V2TIMManager.getSignalingManager().getSignalingInfo(message);
        ImSignalingInfo signalingInfo =
                SignalingConverter.convertSignalingInfo(v2TIMSignalingInfo);
        Map map = new HashMap<>(4);
        map.put("event", 0);
        map.put("data", signalingInfo);
        callback.onResult(JsonParser.toJson(map));
    }

    public void getUserStatus(List<String> userIDList, ResultCallback callback) {
        // With no callback there is nobody to answer, so the SDK is not queried at all.
        if (callback == null) {
            return;
        }
        // A null or empty ID list short-circuits with a bare serialized empty list rather than an
        // event map, and the SDK is not called.
        if (userIDList == null || userIDList.isEmpty()) {
            callback.onResult(JsonParser.toJson(new ArrayList<>()));
            return;
        }

        // The reply is sent from the SDK callback, so it arrives asynchronously after this method
        // has returned.
        V2TIMManager.getInstance().getUserStatus(userIDList, new V2TIMValueCallback<List<V2TIMUserStatus>>() {
            @Override
            public void onSuccess(List<V2TIMUserStatus> statusList) {
                Map map = new HashMap<>(4);
                map.put("event", 0);
                // The whole status list goes through a single converter call and lands under
                // "userStatusList".
                map.put("userStatusList", UserConverter.convertUserStatusList(statusList));
                callback.onResult(JsonParser.toJson(map));
            }

            @Override
            public void onError(int code, String desc) {
                Map map = new HashMap<>(5);
                map.put("event", 1);
                map.put("code", code);
                map.put("error", desc);
                callback.onResult(JsonParser.toJson(map));
            }
        });
        return;
    }

    /**
     * Same two reply shapes as getUserStatus: a bare "[]" for a null or empty ID list, otherwise
     * an event map.
     */
    public void getUsersInfo(List<String> userIDList, ResultCallback callback) {
        if (callback == null) {
            return;
        }
        if (userIDList == null || userIDList.isEmpty()) {
            callback.onResult(JsonParser.toJson(new ArrayList<>()));
            return;
        }

        V2TIMManager.getInstance().getUsersInfo(userIDList, new V2TIMValueCallback<List<V2TIMUserFullInfo>>() {
            @Override
            public void onSuccess(List<V2TIMUserFullInfo> v2TIMUserFullInfos) {
                // Each SDK user record is converted on its own and collected in SDK order under
                // "userList".
                List<Object> infoList = new ArrayList<>();
                for (V2TIMUserFullInfo info : v2TIMUserFullInfos) {
                    Object userInfo = UserConverter.convertUserInfo(info);
                    infoList.add(userInfo);
                }
                Map map = new HashMap<>(4);
                map.put("event", 0);
                map.put("userList", infoList);
                callback.onResult(JsonParser.toJson(map));
            }

            @Override
            public void onError(int code, String desc) {
                Map map = new HashMap<>(5);
                map.put("event", 1);
                map.put("code", code);
                map.put("error", desc);
                callback.onResult(JsonParser.toJson(map));
            }
        });
        return;
    }

    /**
     * The reply is sent before this method returns, on both the parse-failure path and the init
     * path, because initSDK reports its result synchronously.
     */
    public void initSdk(Context context, String appId, boolean isDebug, ResultCallback callback) {
        int sdkAppId;
        // Parses appId into the int the SDK expects. A null, non-numeric or out-of-range value is
        // caught and answered with event 1 and code 6017, so initSDK is never attempted. Example:
        // "1400" becomes 1400, while "abc" or "3000000000" throws and takes the error path.
        try {
            sdkAppId = Integer.parseInt(appId);
        } catch (Exception e) {
            Map map = new HashMap<>(2);
            map.put("event", 1);
            map.put("code", 6017);
            map.put("error", "appid not fount");
            callback.onResult(JsonParser.toJson(map));
            return;
        }
        V2TIMSDKConfig config = new V2TIMSDKConfig();
        // isDebug selects between the two log levels 4 and 0 passed in the SDK config.
        config.setLogLevel(isDebug ? 4 : 0);
        // initSDK returns a boolean at once, which becomes event 0 or 1. A failed init carries no
        // code or error text.
        boolean result = V2TIMManager.getInstance().initSDK(context, sdkAppId, config);
        Map map = new HashMap<>(2);
        map.put("event", result ? 0 : 1);
        callback.onResult(JsonParser.toJson(map));
    }

    /**
     * Registers the bridge's unread-count listener, then tells the offline push manager that the
     * app is in the foreground. Both outcomes of that call are ignored, so the caller gets no
     * reply.
     */
    public void enterForeground() {
        V2TIMManager.getConversationManager().addConversationListener(conversationListener);
        V2TIMManager.getOfflinePushManager().doForeground(new V2TIMCallback() {
            @Override
            public void onError(int code, String desc) {

            }

            @Override
            public void onSuccess() {

            }
        });
    }

    /**
     * Only the ROM types matched in the switch get a business ID, each read from its own config
     * key. Any other type leaves businessID empty, and the method returns without configuring
     * push.
     */
    public void setOfflinePush(String token) {
        String businessID = "";
        switch (RomUtils.getRomType()) {
            case 2000:
                businessID = host.getConfig().getString("XIAOMI_PUSH_BUSINESS_ID");
                break;
            case 2001:
                businessID = host.getConfig().getString("HUA_WEI_PUSH_BUSINESS_ID");
                break;
            case 2003:
                businessID = host.getConfig().getString("MEIZU_PUSH_BUSINESS_ID");
                break;
            case 2004:
                businessID = host.getConfig().getString("OPPO_PUSH_BUSINESS_ID");
                break;
            case 2005:
                businessID = host.getConfig().getString("VIVO_PUSH_BUSINESS_ID");
                break;
            case 2006:
                businessID = host.getConfig().getString("HONOR_PUSH_BUSINESS_ID");
                break;
        }
        // isEmpty also covers a null returned for a missing config key.
        if (TextUtils.isEmpty(businessID)) {
            return;
        }
        int id = 0;
        try {
            id = Integer.parseInt(businessID);
        } catch (Exception e) {
        }

        // The device token is handed to the SDK unchanged together with the parsed ID, and the
        // outcome is ignored.
        V2TIMOfflinePushConfig config = new V2TIMOfflinePushConfig(id, token);
        V2TIMManager.getOfflinePushManager().setOfflinePushConfig(config, new V2TIMCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(int code, String desc) {

            }
        });
    }

    /**
     * Static forwarder used from inside anonymous SDK callbacks, which pass ImBridge.this; like
     * the two forwarders below, it adds no behavior of its own.
     */
    public static void callSendMessage(ImBridge bridge, V2TIMMessage v2TIMMessage, ResultCallback callback) {
        bridge.sendMessage(v2TIMMessage, callback);
    }

    public static void callGetHistoryMessages(ImBridge bridge, HistoryListOption builder, V2TIMMessage lastMessage,
                                              ResultCallback callback) {
        bridge.getHistoryMessages(builder, lastMessage, callback);
    }

    public static void callSignalingInfo(ImBridge bridge, V2TIMMessage message, ResultCallback callback) {
        bridge.callbackSignalingInfo(message, callback);
    }

    /**
     * Asks the SDK for a fresh total instead of reading the cached totalUnreadCount, and sends it
     * under "count" as a Long.
     */
    public void getTotalUnreadCount(ResultCallback callback) {
        if (callback == null) {
            return;
        }
        V2TIMManager.getConversationManager().getTotalUnreadMessageCount(new V2TIMValueCallback<Long>() {
            @Override
            public void onSuccess(Long aLong) {
                Map map = new HashMap<>(4);
                map.put("event", 0);
                map.put("count", aLong);
                callback.onResult(JsonParser.toJson(map));
            }

            @Override
            public void onError(int code, String desc) {
                Map map = new HashMap<>(6);
                map.put("event", 1);
                map.put("code", code);
                map.put("error", desc);
                callback.onResult(JsonParser.toJson(map));
            }
        });
    }

    /**
     * Reply formatting is left to ImCallback, so the JSON shape of the login reply comes from that
     * class rather than from the maps built here.
     */
    public void login(String userID, String sig, ResultCallback callback) {
        V2TIMManager.getInstance().login(userID, sig, new ImCallback(callback));
    }

    /**
     * Uses ImCallbackRelay rather than ImCallback to translate the SDK outcome.
     */
    public void logout(ResultCallback callback) {
        V2TIMManager.getInstance().logout(new ImCallbackRelay(callback));
    }

    /**
     * callback is optional here: both outcomes check it for null, as in markGroupMessageAsRead,
     * rejectSignaling, acceptSignaling and deleteConversation.
     */
    public void markC2CMessageAsRead(String userID, ResultCallback callback) {
        V2TIMManager.getMessageManager().markC2CMessageAsRead(userID, new V2TIMCallback() {
            @Override
            public void onError(int code, String desc) {
                if (callback != null) {
                    Map map = new HashMap<>(6);
                    map.put("event", 1);
                    map.put("code", code);
                    map.put("error", desc);
                    callback.onResult(JsonParser.toJson(map));
                }
            }

            @Override
            public void onSuccess() {
                if (callback != null) {
                    Map map = new HashMap<>(2);
                    map.put("event", 0);
                    callback.onResult(JsonParser.toJson(map));
                }
            }
        });
    }

    public void markGroupMessageAsRead(String groupID, ResultCallback callback) {
        V2TIMManager.getMessageManager().markGroupMessageAsRead(groupID, new V2TIMCallback() {
            @Override
            public void onError(int code, String desc) {
                if (callback != null) {
                    Map map = new HashMap<>(6);
                    map.put("event", 1);
                    map.put("code", code);
                    map.put("error", desc);
                    callback.onResult(JsonParser.toJson(map));
                }
            }

            @Override
            public void onSuccess() {
                if (callback != null) {
                    Map map = new HashMap<>(2);
                    map.put("event", 0);
                    callback.onResult(JsonParser.toJson(map));
                }
            }
        });
    }

    /**
     * Passes the cached totalUnreadCount, narrowed to int, to the offline push manager. The value
     * is whatever conversationListener last stored, or 0 if nothing has been stored yet. No reply
     * is sent, and both outcomes are ignored.
     */
    public void enterBackground() {
        V2TIMManager.getOfflinePushManager().doBackground((int) totalUnreadCount, new V2TIMCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(int code, String desc) {

            }
        });
    }

    /**
     * inviteID and data are forwarded unchanged to the signaling manager's reject call.
     */
    public void rejectSignaling(String inviteID, String data, ResultCallback callback) {
        V2TIMManager.getSignalingManager().reject(inviteID, data, new V2TIMCallback() {
            @Override
            public void onError(int code, String desc) {
                if (callback != null) {
                    Map map = new HashMap<>(6);
                    map.put("event", 1);
                    map.put("code", code);
                    map.put("error", desc);
                    callback.onResult(JsonParser.toJson(map));
                }
            }

            @Override
            public void onSuccess() {
                if (callback != null) {
                    Map map = new HashMap<>(2);
                    map.put("event", 0);
                    callback.onResult(JsonParser.toJson(map));
                }
            }
        });
    }

    /**
     * The callback is required here: both outcomes call it without a null check. The same holds
     * for cleanUnreadMessageCount and for every conversation-group method below.
     */
    public void renameConversationGroup(String oldName, String newName, ResultCallback callback) {
        V2TIMManager.getConversationManager().renameConversationGroup(oldName, newName, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                Map map = new HashMap<>(2);
                map.put("event", 0);
                callback.onResult(JsonParser.toJson(map));
            }

            @Override
            public void onError(int code, String desc) {
                Map map = new HashMap<>(5);
                map.put("event", 1);
                map.put("code", code);
                map.put("error", desc);
                callback.onResult(JsonParser.toJson(map));
            }
        });
    }

    /**
     * Mirrors rejectSignaling but uses the signaling manager's accept call, with the same optional
     * callback.
     */
    public void acceptSignaling(String inviteID, String data, ResultCallback callback) {
        V2TIMManager.getSignalingManager().accept(inviteID, data, new V2TIMCallback() {
            @Override
            public void onError(int code, String desc) {
                if (callback != null) {
                    Map map = new HashMap<>(6);
                    map.put("event", 1);
                    map.put("code", code);
                    map.put("error", desc);
                    callback.onResult(JsonParser.toJson(map));
                }
            }

            @Override
            public void onSuccess() {
                if (callback != null) {
                    Map map = new HashMap<>(2);
                    map.put("event", 0);
                    callback.onResult(JsonParser.toJson(map));
                }
            }
        });
    }

    public void addConversationsToGroup(String groupName, List<String> conversationIdList,
                                         ResultCallback callback) {
        // The per-conversation operation results are dropped, and success reports only event 0.
        // createConversationGroup and deleteConversationsFromGroup reply the same way.
        V2TIMManager.getConversationManager().addConversationsToGroup(groupName, conversationIdList,
                new V2TIMValueCallback<List<V2TIMConversationOperationResult>>() {
                    @Override
                    public void onSuccess(List<V2TIMConversationOperationResult> v2TIMConversationOperationResults) {
                        Map map = new HashMap<>(2);
                        map.put("event", 0);
                        callback.onResult(JsonParser.toJson(map));
                    }

                    @Override
                    public void onError(int code, String desc) {
                        Map map = new HashMap<>(5);
                        map.put("event", 1);
                        map.put("code", code);
                        map.put("error", desc);
                        callback.onResult(JsonParser.toJson(map));
                    }
                });
    }

    /**
     * Both thresholds are passed to the SDK untouched; the bridge adds no validation of its own.
     */
    public void cleanUnreadMessageCount(String conversationID, long minTimestamp, long minSequence,
                                        ResultCallback callback) {
        V2TIMManager.getConversationManager().cleanConversationUnreadMessageCount(conversationID,
                minTimestamp, minSequence, new V2TIMCallback() {
                    @Override
                    public void onSuccess() {
                        Map map = new HashMap<>(2);
                        map.put("event", 0);
                        callback.onResult(JsonParser.toJson(map));
                    }

                    @Override
                    public void onError(int code, String desc) {
                        Map map = new HashMap<>(5);
                        map.put("event", 1);
                        map.put("code", code);
                        map.put("error", desc);
                        callback.onResult(JsonParser.toJson(map));
                    }
                });
    }

    public void createConversationGroup(String groupName, List<String> conversationIdList,
                                         ResultCallback callback) {
        V2TIMManager.getConversationManager().createConversationGroup(groupName, conversationIdList, new V2TIMValueCallback<List<V2TIMConversationOperationResult>>() {
            @Override
            public void onSuccess(List<V2TIMConversationOperationResult> v2TIMConversationOperationResults) {
                Map map = new HashMap<>(2);
                map.put("event", 0);
                callback.onResult(JsonParser.toJson(map));
            }

            @Override
            public void onError(int code, String desc) {
                Map map = new HashMap<>(5);
                map.put("event", 1);
                map.put("code", code);
                map.put("error", desc);
                callback.onResult(JsonParser.toJson(map));
            }
        });
    }

    public void deleteConversation(String conversationID, ResultCallback callback) {
        V2TIMManager.getConversationManager().deleteConversation(conversationID, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                if (callback != null) {
                    Map map = new HashMap<>(2);
                    map.put("event", 0);
                    callback.onResult(JsonParser.toJson(map));
                }
            }

            @Override
            public void onError(int code, String desc) {
                if (callback != null) {
                    Map map = new HashMap<>(6);
                    map.put("event", 1);
                    map.put("code", code);
                    map.put("error", desc);
                    callback.onResult(JsonParser.toJson(map));
                }
            }
        });
    }

    /**
     * Only a success or error event comes back; no group data is returned.
     */
    public void deleteConversationGroup(String groupName, ResultCallback callback) {
        V2TIMManager.getConversationManager().deleteConversationGroup(groupName, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                Map map = new HashMap<>(2);
                map.put("event", 0);
                callback.onResult(JsonParser.toJson(map));
            }

            @Override
            public void onError(int code, String desc) {
                Map map = new HashMap<>(5);
                map.put("event", 1);
                map.put("code", code);
                map.put("error", desc);
                callback.onResult(JsonParser.toJson(map));
            }
        });
    }

    public void deleteConversationsFromGroup(String groupName, List<String> conversationIdList,
                                              ResultCallback callback) {
        V2TIMManager.getConversationManager().deleteConversationsFromGroup(groupName,
                conversationIdList, new V2TIMValueCallback<List<V2TIMConversationOperationResult>>() {
                    @Override
                    public void onSuccess(List<V2TIMConversationOperationResult> v2TIMConversationOperationResults) {
                        Map map = new HashMap<>(2);
                        map.put("event", 0);
                        callback.onResult(JsonParser.toJson(map));
                    }

                    @Override
                    public void onError(int code, String desc) {
                        Map map = new HashMap<>(5);
                        map.put("event", 1);
                        map.put("code", code);
                        map.put("error", desc);
                        callback.onResult(JsonParser.toJson(map));
                    }
                });
    }

    /**
     * Replies with the group names under "result" as an already serialized JSON string, so the
     * outer reply nests a string rather than an array. Example: the names a and b become the
     * string "[\"a\",\"b\"]" inside the outer object.
     */
    public void getConversationGroupList(ResultCallback callback) {
        V2TIMManager.getConversationManager().getConversationGroupList(new V2TIMValueCallback<List<String>>() {
            @Override
            public void onSuccess(List<String> strings) {
                Map map = new HashMap<>(3);
                map.put("event", 0);
                // A null list from the SDK is replaced by an empty one, so "result" is the
                // serialized empty list.
                if (strings == null) {
                    strings = new ArrayList<>();
                }
                map.put("result", JsonParser.toJson(strings));
                callback.onResult(JsonParser.toJson(map));
            }

            @Override
            public void onError(int code, String desc) {
                Map map = new HashMap<>(5);
                map.put("event", 1);
                map.put("code", code);
                map.put("error", desc);
                callback.onResult(JsonParser.toJson(map));
            }
        });
    }

    /**
     * The paging values nextSeq and count go straight to the SDK. The reply is an
     * ImConversationResult bean rather than a map, with code 0 set explicitly on success.
     */
    public void getConversationList(long nextSeq, int count, ResultCallback callback) {
        if (callback == null) {
            return;
        }
        V2TIMManager.getConversationManager().getConversationList(nextSeq, count, new V2TIMValueCallback<V2TIMConversationResult>() {
            @Override
            public void onSuccess(V2TIMConversationResult v2TIMConversationResult) {
                ImConversationData conversationList =
                        ConversationConverter.convertResult(v2TIMConversationResult);
                ImConversationResult result = new ImConversationResult();
                result.setEvent(0);
                result.setCode(0);
                result.setData(conversationList);
                callback.onResult(JsonParser.toJson(result));
            }

            @Override
            public void onError(int code, String desc) {
                ImConversationResult result = new ImConversationResult();
                result.setEvent(1);
                result.setCode(code);
                result.setError(desc);
                callback.onResult(JsonParser.toJson(result));
            }
        });
    }

    /**
     * Synchronous passthrough that returns the SDK's login status value as is.
     */
    public int getLoginStatus() {
        return V2TIMManager.getInstance().getLoginStatus();
    }

    /**
     * Synchronous passthrough that returns the SDK's current user ID as is.
     */
    public String getLoginUser() {
        return V2TIMManager.getInstance().getLoginUser();
    }

    /**
     * Uninitializes the SDK first. Then, for each of the four maps, it removes every registered
     * wrapper from its manager and clears the map, so later add calls start from an empty
     * registry.
     */
    public void release() {
        V2TIMManager.getInstance().unInitSDK();
        // The raw maps need these casts to iterate typed entries. The keys go unused; only the
        // wrappers are handed back to the SDK.
        for (Map.Entry<ResultCallback, ConnectionListener> item
                : (Set<Map.Entry<ResultCallback, ConnectionListener>>) sdkListeners.entrySet()) {
            V2TIMManager.getInstance().removeIMSDKListener(item.getValue());
        }
        sdkListeners.clear();

        for (Map.Entry<ResultCallback, AdvancedMsgListener> item
                : (Set<Map.Entry<ResultCallback, AdvancedMsgListener>>) advancedMsgListeners.entrySet()) {
            V2TIMManager.getMessageManager().removeAdvancedMsgListener(item.getValue());
        }
        advancedMsgListeners.clear();

        for (Map.Entry<ResultCallback, ConversationListener> item
                : (Set<Map.Entry<ResultCallback, ConversationListener>>) conversationListeners.entrySet()) {
            V2TIMManager.getConversationManager().removeConversationListener(item.getValue());
        }
        conversationListeners.clear();

        for (Map.Entry<ResultCallback, SignalingListener> item
                : (Set<Map.Entry<ResultCallback, SignalingListener>>) signalingListeners.entrySet()) {
            V2TIMManager.getSignalingManager().removeSignalingListener(item.getValue());
        }
        signalingListeners.clear();
    }

    /**
     * Wraps the callback and stores the wrapper. put returns the wrapper previously stored for the
     * same callback, and that old wrapper is unregistered before the new one is added. Repeated
     * calls with one callback therefore leave a single wrapper of this bridge registered.
     */
    public void addConversationListener(ResultCallback callback) {
        ConversationListener conversationListener = new ConversationListener(callback);
        ConversationListener c = (ConversationListener) conversationListeners.put(callback,
                conversationListener);
        if (c != null) {
            V2TIMManager.getConversationManager().removeConversationListener(c);
        }
        V2TIMManager.getConversationManager().addConversationListener(conversationListener);
    }

    /**
     * A callback that was never added finds nothing in the map, so the call does nothing.
     */
    public void removeConversationListener(ResultCallback callback) {
        ConversationListener listener =
                (ConversationListener) conversationListeners.remove(callback);
        if (listener != null) {
            V2TIMManager.getConversationManager().removeConversationListener(listener);
        }
    }

    public void addSdkListener(ResultCallback callback) {
        ConnectionListener listener = new ConnectionListener(callback);
        // Same rule as addConversationListener: registering a callback again replaces its SDK
        // listener instead of stacking a second one.
        ConnectionListener l = (ConnectionListener) sdkListeners.put(callback, listener);
        if (l != null) {
            V2TIMManager.getInstance().removeIMSDKListener(l);
        }
        V2TIMManager.getInstance().addIMSDKListener(listener);
    }

    /**
     * Mirrors removeConversationListener against the SDK's connection listeners.
     */
    public void removeSdkListener(ResultCallback callback) {
        ConnectionListener connectionListener = (ConnectionListener) sdkListeners.remove(callback);
        if (connectionListener != null) {
            V2TIMManager.getInstance().removeIMSDKListener(connectionListener);
        }
    }

    /**
     * Same replace-on-repeat rule as addSdkListener, applied to the message manager.
     */
    public void addAdvancedMsgListener(ResultCallback callback) {
        AdvancedMsgListener listener = new AdvancedMsgListener(callback);
        AdvancedMsgListener l = (AdvancedMsgListener) advancedMsgListeners.put(callback, listener);
        if (l != null) {
            V2TIMManager.getMessageManager().removeAdvancedMsgListener(l);
        }
        V2TIMManager.getMessageManager().addAdvancedMsgListener(listener);
    }

    public void removeAdvancedMsgListener(ResultCallback callback) {
        AdvancedMsgListener advancedMsgListener =
                (AdvancedMsgListener) advancedMsgListeners.remove(callback);
        if (advancedMsgListener != null) {
            V2TIMManager.getMessageManager().removeAdvancedMsgListener(advancedMsgListener);
        }
    }

    /**
     * Same replace-on-repeat rule, applied to the signaling manager.
     */
    public void addSignalingListener(ResultCallback callback) {
        SignalingListener listener = new SignalingListener(callback);
        SignalingListener l = (SignalingListener) signalingListeners.put(callback, listener);
        if (l != null) {
            V2TIMManager.getSignalingManager().removeSignalingListener(l);
        }
        V2TIMManager.getSignalingManager().addSignalingListener(listener);
    }

    /**
     * A callback that was never registered is ignored; otherwise its wrapper leaves both the map
     * and the SDK.
     */
    public void removeSignalingListener(ResultCallback callback) {
        SignalingListener signalingListener =
                (SignalingListener) signalingListeners.remove(callback);
        if (signalingListener != null) {
            V2TIMManager.getSignalingManager().removeSignalingListener(signalingListener);
        }
    }

    /**
     * Reads the receiver, group, priority and offline push info back from the message itself and
     * passes false for onlineUserOnly. SendCallback formats the reply. sendMessageById uses this
     * method to resend a message it has found.
     */
    public final void sendMessage(V2TIMMessage v2TIMMessage, ResultCallback callback) {
        V2TIMManager.getMessageManager().sendMessage(v2TIMMessage, v2TIMMessage.getUserID(),
                v2TIMMessage.getGroupID(), v2TIMMessage.getPriority(), false,
                v2TIMMessage.getOfflinePushInfo(), new SendCallback(callback));
    }

    /**
     * Resolves the ID to a stored message, then resends it through callSendMessage. A null or
     * empty lookup answers with event 1, code 6017 and an empty error string. The callback is
     * required.
     */
    public void sendMessageById(String msgID, ResultCallback callback) {
        List<String> messageIDList = new ArrayList<>();
        messageIDList.add(msgID);
        V2TIMManager.getMessageManager().findMessages(messageIDList, new V2TIMValueCallback<List<V2TIMMessage>>() {
            @Override
            public void onSuccess(List<V2TIMMessage> v2TIMMessages) {
                if (v2TIMMessages == null || v2TIMMessages.isEmpty()) {
                    Map map = new HashMap<>(6);
                    map.put("event", 1);
                    map.put("code", 6017);
                    map.put("error", "");
                    callback.onResult(JsonParser.toJson(map));
                    return;
                }
                // Only the first match is used; the request list holds a single ID.
                callSendMessage(ImBridge.this, v2TIMMessages.get(0), callback);
            }

            @Override
            public void onError(int code, String desc) {
                Map map = new HashMap<>(6);
                map.put("event", 1);
                map.put("code", code);
                map.put("error", desc);
                callback.onResult(JsonParser.toJson(map));
            }
        });
        return;
    }

    /**
     * Parses the JSON into a sending bean, builds the SDK message, and sends it with the receiver,
     * group, priority, online-only flag and offline push info taken from the bean. It returns the
     * converted message as JSON right after issuing the send, before SendCallback reports the
     * outcome. On a parse or build failure it replies with event 1 and returns an empty string.
     */
    public String sendMessageFromJson(String json, ResultCallback callback) {
        ImSendingMessageBean item = (ImSendingMessageBean) parseJson(json
                , ImSendingMessageBean.class);

        V2TIMMessage v2TIMMessage = null;
        // buildMessage is only reached when parsing succeeded. Either step returning null routes
        // to the failure branch below.
        if (item != null) {
            v2TIMMessage = MessageConverter.buildMessage(item.getMessage());
        }

        if (item != null && v2TIMMessage != null) {
            V2TIMOfflinePushInfo offlinePushInfo =
                    MessageConverter.buildOfflinePushInfo(item.getOfflinePushInfo());
            V2TIMManager.getMessageManager().sendMessage(v2TIMMessage, item.getReceiver(), item.getGroupId(),
                    item.getPriority(), item.isOnlineUserOnly(), offlinePushInfo, new SendCallback(callback));
        } else {
            Map map = new HashMap<>(6);
            map.put("event", 1);
            map.put("code", String.valueOf(6017));
            map.put("error", "parse message failed");
            callback.onResult(JsonParser.toJson(map));
            return "";
        }

        // Converts the same message object that was just passed to sendMessage.
        return JsonParser.toJson(MessageConverter.convertMessage(v2TIMMessage));
    }

    /**
     * Stores each downloadable element under the internal "im" directory, in a subfolder per
     * element kind, named by the element's UUID. Example: a file element with UUID u1 maps to
     * im/file/u1 inside the internal dir. When that path already exists, onSuccess is called at
     * once and nothing is downloaded.
     */
    public final void downloadElement(V2TIMMessage v2TIMMessage, ResultCallback callback) {
        File dir = ServiceLocator.get(PathProvider.class).getInternalDir("im");
        // Type 6 reads the file element, type 4 the sound element and type 5 the video element.
        // Any other type gets the unsupported reply at the end.
        if (v2TIMMessage.getElemType() == 6) {
            File fileDir = new File(dir, "file");
            String filePath = new File(fileDir,
                    v2TIMMessage.getFileElem().getUUID()).getAbsolutePath();
            FileDownloadCallback callbackD = new FileDownloadCallback(filePath, callback);
            // An existing file is treated as complete, and the reply is identical to that of a
            // finished download.
            if (new File(filePath).exists()) {
                callbackD.onSuccess();
            } else {
                v2TIMMessage.getFileElem().downloadFile(filePath, callbackD);
            }
        } else if (v2TIMMessage.getElemType() == 4) {
            File fileDir = new File(dir, "audio");
            String filePath = new File(fileDir,
                    v2TIMMessage.getSoundElem().getUUID()).getAbsolutePath();
            FileDownloadCallback callbackD = new FileDownloadCallback(filePath, callback);
            if (new File(filePath).exists()) {
                callbackD.onSuccess();
            } else {
                v2TIMMessage.getSoundElem().downloadSound(filePath, callbackD);
            }
        } else if (v2TIMMessage.getElemType() == 5) {
            File fileDir = new File(dir, "video");
            // Video uses getVideoUUID as the file name rather than a generic element UUID.
            String filePath = new File(fileDir,
                    v2TIMMessage.getVideoElem().getVideoUUID()).getAbsolutePath();
            FileDownloadCallback callbackD = new FileDownloadCallback(filePath, callback);
            if (new File(filePath).exists()) {
                callbackD.onSuccess();
            } else {
                v2TIMMessage.getVideoElem().downloadVideo(filePath, callbackD);
            }
        } else {
            // 不支持的类型
            Map map = new HashMap<>(5);
            map.put("event", 1);
            map.put("code", 6017);
            map.put("error", "unSupport msgType");
            callback.onResult(JsonParser.toJson(map));
        }
    }

    /**
     * Same lookup-then-act pattern as sendMessageById, ending in downloadElement for the first
     * match.
     */
    public void downloadElementById(String msgID, ResultCallback callback) {
        List<String> messageIDList = new ArrayList<>();
        messageIDList.add(msgID);
        V2TIMManager.getMessageManager().findMessages(messageIDList,
                new V2TIMValueCallback<List<V2TIMMessage>>() {
                    @Override
                    public void onSuccess(List<V2TIMMessage> v2TIMMessages) {
                        if (v2TIMMessages == null || v2TIMMessages.isEmpty()) {
                            Map map = new HashMap<>(6);
                            map.put("event", 1);
                            map.put("code", 6017);
                            map.put("error", "");
                            callback.onResult(JsonParser.toJson(map));
                            return;
                        }
                        callDownloadElement(ImBridge.this, v2TIMMessages.get(0), callback);
                    }

                    @Override
                    public void onError(int code, String desc) {
                        Map map = new HashMap<>(5);
                        map.put("event", 1);
                        map.put("code", code);
                        map.put("error", desc);
                        callback.onResult(JsonParser.toJson(map));
                    }
                });
        return;
    }

    public static void callDownloadElement(ImBridge bridge, V2TIMMessage v2TIMMessage, ResultCallback callback) {
        bridge.downloadElement(v2TIMMessage, callback);
    }

    /**
     * Returns the parsed object or null. On null it also dispatches a trace_log component action
     * whose bundle carries the raw JSON and the target class name in "data", with "evct" set to
     * parser, "evac" to fromJsonFailed and level "f". Callers still have to handle the null
     * themselves.
     */
    public Object parseJson(String json, Class cls) {
        Object obj = JsonParser.fromJson(json, cls);
        if (obj == null) {
            HashMap<String, Object> data = new HashMap<>(4);
            data.put("json", json);
            data.put("class", cls.getName());
            Bundle bundle = new Bundle();
            bundle.putString("evct", "parser");
            bundle.putString("evac", "fromJsonFailed");
            bundle.putString("level", "f");
            bundle.putSerializable("data", data);
            ServiceLocator.get(BundleDispatcher.class)
                    .dispatchComponentAction(componentBus,
                            "trace_log",
                            bundle);
        }
        return obj;
    }

    /**
     * Builds the SDK query from the parsed option plus an anchor message, with the get type fixed
     * to 1. lastMsg is null when the request named no anchor. A null or empty result is still a
     * success with an empty list; otherwise each message is converted in SDK order.
     */
    public final void getHistoryMessages(HistoryListOption param, V2TIMMessage lastMsg,
                                         ResultCallback callback) {
        V2TIMMessageListGetOption option = new V2TIMMessageListGetOption();
        option.setGetType(1);
        option.setCount(param.getCount());
        option.setLastMsg(lastMsg);
        option.setMessageTypeList(param.getMessageTypeList());
        option.setUserID(param.getUserId());
        option.setGroupID(param.getGroupId());
        V2TIMManager.getMessageManager().getHistoryMessageList(option,
                new V2TIMValueCallback<List<V2TIMMessage>>() {
                    @Override
                    public void onSuccess(List<V2TIMMessage> msgs) {
                        if (msgs == null || msgs.isEmpty()) {
                            HistoryMessageList result = new HistoryMessageList();
                            result.setEvent(0);
                            result.setMessageList(new ArrayList<>());
                            callback.onResult(JsonParser.toJson(result));
                            return;
                        }
                        HistoryMessageList result = new HistoryMessageList();
                        result.setEvent(0);
                        result.setCode(0);
                        ArrayList<ImRecvMessageBean> messageList = new ArrayList<>();
                        for (V2TIMMessage msg : msgs) {
                            messageList.add(MessageConverter.convertMessage(msg));
                        }
                        result.setMessageList(messageList);
                        callback.onResult(JsonParser.toJson(result));
                    }

                    @Override
                    public void onError(int code, String desc) {
                        HistoryMessageList result = new HistoryMessageList();
                        result.setEvent(1);
                        result.setCode(code);
                        result.setError(desc);
                        callback.onResult(JsonParser.toJson(result));
                    }
                });
    }

    /**
     * Validates in order. A parse failure answers "params error", and a request with neither
     * userId nor groupId answers with event 1 and code 6017. With no lastMsgId the history is
     * fetched directly with a null anchor; otherwise the anchor message is looked up by ID first.
     */
    public void getHistoryMessageList(String json, ResultCallback callback) {
        if (callback == null) {
            return;
        }
        HistoryListOption option = (HistoryListOption) parseJson(json, HistoryListOption.class);
        if (option == null) {
            Map<String, Object> data = new HashMap<>(6);
            data.put("event", 1);
            data.put("code", 6017);
            data.put("error", "params error");
            callback.onResult(JsonParser.toJson(data));
            return;
        }

        // Either ID on its own is enough; the request is rejected only when both are null or
        // empty.
        if (TextUtils.isEmpty(option.getUserId()) && TextUtils.isEmpty(option.getGroupId())) {
            Map<String, Object> data = new HashMap<>(6);
            data.put("event", 1);
            data.put("code", 6017);
            data.put("error", "userId and groupId is null");
            callback.onResult(JsonParser.toJson(data));
            return;
        }

        if (TextUtils.isEmpty(option.getLastMsgId())) {
            getHistoryMessages(option, null, callback);
        } else {
            List<String> messageIDList = new ArrayList<>();
            messageIDList.add(option.getLastMsgId());
            V2TIMManager.getMessageManager().findMessages(messageIDList,
                    new V2TIMValueCallback<List<V2TIMMessage>>() {
                        @Override
                        public void onSuccess(List<V2TIMMessage> v2TIMMessages) {
                            // An anchor ID that matches no stored message fails the whole request
                            // instead of fetching without an anchor.
                            if (v2TIMMessages == null || v2TIMMessages.isEmpty()) {
                                Map<String, Object> data = new HashMap<>(6);
                                data.put("event", 1);
                                data.put("code", 6017);
                                data.put("error", "");
                                callback.onResult(JsonParser.toJson(data));
                                return;
                            }
                            // option is captured by the anonymous callback and passed on together
                            // with the found anchor message.
                            callGetHistoryMessages(ImBridge.this, option, v2TIMMessages.get(0), callback);
                        }

                        @Override
                        public void onError(int code, String desc) {
                            Map<String, Object> data = new HashMap<>(6);
                            data.put("event", 1);
                            data.put("code", code);
                            data.put("error", desc);
                            callback.onResult(JsonParser.toJson(data));
                        }
                    });
        }
    }

    /**
     * Looks up one message by ID and replies with its signaling info through
     * callbackSignalingInfo. A null callback returns before any lookup is made.
     */
    public void getSignalingInfoById(String msgID, ResultCallback callback) {
        if (callback == null) {
            return;
        }
        List<String> messageIDList = new ArrayList<>();
        messageIDList.add(msgID);
        V2TIMManager.getMessageManager().findMessages(messageIDList,
                new V2TIMValueCallback<List<V2TIMMessage>>() {
                    @Override
                    public void onSuccess(List<V2TIMMessage> v2TIMMessages) {
                        if (v2TIMMessages.isEmpty()) {
                            Map map = new HashMap<>(6);
                            map.put("event", 1);
                            map.put("code", 6017);
                            map.put("error", "");
                            callback.onResult(JsonParser.toJson(map));
                            return;
                        }
                        // Only the first found message is passed on, through the static forwarder,
                        // because this code runs inside the anonymous callback.
                        callSignalingInfo(ImBridge.this, v2TIMMessages.get(0), callback);
                    }

                    @Override
                    public void onError(int code, String desc) {
                        Map map = new HashMap<>(6);
                        map.put("event", 1);
                        map.put("code", code);
                        map.put("error", desc);
                        callback.onResult(JsonParser.toJson(map));
                    }
                });
    }
}
