/*
 * Turns SDK conversation events into JSON strings for a TraceListener. Each handler puts an event
 * code in a map, adds the converted conversations, IDs or counts, serializes the map with
 * JsonParser and calls callback.onEvent. Codes: 1 sync started, 2 sync finished, 3 sync failed, 4
 * new conversations, 5 changed conversations, 6 deleted conversations, 7 total unread count, 8
 * unread count for a filter.
 */
package app.im.listener;

import app.im.convert.ConversationConverter;
import com.normerio.raffaele.parser.JsonParser;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMConversationListFilter;
import com.tencent.imsdk.v2.V2TIMConversationListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.trace.TraceListener;

/**
 * 会话监听类
 */
public class ConversationListener extends V2TIMConversationListener {
    public final TraceListener callback;

    public ConversationListener(TraceListener traceListener) {
        // Stored as given, with no NoopTraceListener fallback, so the caller must pass a non-null
        // listener; a null one makes every handler throw NullPointerException at callback.onEvent.
        callback = traceListener;

    }

    @Override
    public void onConversationChanged(List<V2TIMConversation> conversationList) {
        super.onConversationChanged(conversationList);
        // New and changed conversations share ConversationConverter and the conversationList key;
        // only event code 5 or 4 tells them apart.
        ArrayList<?> infos = ConversationConverter.convertConversationList(conversationList);
        Map<String, Object> result = new HashMap<>(4);
        result.put("event", 5);
        result.put("conversationList", infos);
        callback.onEvent(JsonParser.toJson(result));
    }

    @Override
    public void onConversationDeleted(List<String> conversationIdList) {
        super.onConversationDeleted(conversationIdList);
        Map<String, Object> result = new HashMap<>(4);
        result.put("event", 6);
        // Deleted conversations arrive as ID strings, which go into the map unconverted.
        result.put("conversationIdList", conversationIdList);
        callback.onEvent(JsonParser.toJson(result));
    }

    @Override
    public void onNewConversation(List<V2TIMConversation> conversationList) {
        super.onNewConversation(conversationList);
        ArrayList<?> infos = ConversationConverter.convertConversationList(conversationList);
        Map<String, Object> result = new HashMap<>(4);
        result.put("event", 4);
        result.put("conversationList", infos);
        callback.onEvent(JsonParser.toJson(result));
    }

    @Override
    public void onSyncServerFailed() {
        super.onSyncServerFailed();
        Map<String, Object> result = new HashMap<>(2);
        result.put("event", 3);
        callback.onEvent(JsonParser.toJson(result));
    }

    @Override
    public void onSyncServerFinish() {
        super.onSyncServerFinish();
        Map<String, Object> result = new HashMap<>(2);
        result.put("event", 2);
        callback.onEvent(JsonParser.toJson(result));
    }

    @Override
    public void onSyncServerStart() {
        super.onSyncServerStart();
        Map<String, Object> result = new HashMap<>(2);
        result.put("event", 1);
        callback.onEvent(JsonParser.toJson(result));
    }

    @Override
    public void onTotalUnreadMessageCountChanged(long totalUnreadCount) {
        super.onTotalUnreadMessageCountChanged(totalUnreadCount);
        Map<String, Object> result = new HashMap<>(4);
        result.put("event", 7);
        // The long count is boxed into the map; for example, 12 unread messages give count 12 with
        // event 7.
        result.put("count", totalUnreadCount);
        callback.onEvent(JsonParser.toJson(result));
    }

    @Override
    public void onUnreadMessageCountChangedByFilter(V2TIMConversationListFilter filter, long totalUnreadCount) {
        super.onUnreadMessageCountChangedByFilter(filter, totalUnreadCount);
        Map<String, Object> result = new HashMap<>(6);
        result.put("event", 8);
        // The filter goes in as the SDK object, so its JSON shape depends on how JsonParser
        // serializes that class.
        result.put("filter", filter);
        result.put("count", totalUnreadCount);
        callback.onEvent(JsonParser.toJson(result));
    }
}
