package com.tencent.imsdk.v2;

/**
 * Stand-in for the Tencent IM SDK's V2TIMConversationListFilter: conversation type (0 all, 1
 * one-to-one, 2 group) and conversation group (empty: all) whose unread count a client follows.
 */
public class V2TIMConversationListFilter {
    int conversationType;
    String conversationGroup;

    public void setConversationType(int conversationType) {
        this.conversationType = conversationType;
    }

    public void setConversationGroup(String conversationGroup) {
        this.conversationGroup = conversationGroup;
    }
}
