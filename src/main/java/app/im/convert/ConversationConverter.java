/*
 * Turns the IM SDK's paged conversation result into the app's conversation beans. convertResult
 * copies the paging fields and hands the list to convertConversationList, which maps each entry
 * through convertConversation. A conversation's last message, when there is one, is converted by
 * MessageConverter.convertMessage, so each conversation bean carries a full message bean.
 */
package app.im.convert;

import com.normerio.raffaele.im.bean.ImConversationBean;
import com.normerio.raffaele.im.bean.ImConversationData;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMConversationResult;

import java.util.ArrayList;
import java.util.List;

public abstract class ConversationConverter {
    /**
     * Fields are copied one-to-one with no filtering or sorting, so the bean's list keeps the
     * SDK's order and the same nextSeq and finished values.
     */
    public static ImConversationData convertResult(V2TIMConversationResult conversationResult) {
        ImConversationData impl = new ImConversationData();
        impl.setNextSeq(conversationResult.getNextSeq());
        impl.setFinish(conversationResult.isFinished());
        impl.setConversationList(convertConversationList(conversationResult.getConversationList()));
        return impl;
    }

    /**
     * A null input yields an empty list rather than null, so callers always get a list; items are
     * ImConversationBean instances in input order.
     */
    public static ArrayList convertConversationList(List<V2TIMConversation> list) {
        ArrayList converted = new ArrayList();
        if (list != null) {
            for (V2TIMConversation conversation : list) {
                converted.add(convertConversation(conversation));
            }
        }
        return converted;
    }

    public static ImConversationBean convertConversation(V2TIMConversation conversation) {
        ImConversationBean impl = new ImConversationBean();
        impl.setType(conversation.getType());
        impl.setConversationId(conversation.getConversationID());
        impl.setUserId(conversation.getUserID());
        impl.setGroupId(conversation.getGroupID());
        impl.setGroupType(conversation.getGroupType());
        impl.setShowName(conversation.getShowName());
        impl.setFaceUrl(conversation.getFaceUrl());
        impl.setUnreadCount(conversation.getUnreadCount());
        impl.setRecvOpt(conversation.getRecvOpt());
        // Without a last message the bean's lastMessage stays unset, because convertMessage reads
        // the message's fields at once and cannot take null.
        if (conversation.getLastMessage() != null) {
            impl.setLastMessage(MessageConverter.convertMessage(conversation.getLastMessage()));
        }
        impl.setPinned(conversation.isPinned());
        impl.setOrderKey(conversation.getOrderKey());
        impl.setCustomData(conversation.getCustomData());
        impl.setC2CReadTimestamp(conversation.getC2CReadTimestamp());
        impl.setGroupReadSequence(conversation.getGroupReadSequence());
        return impl;
    }
}
