package com.tencent.imsdk.v2;

/**
 * Stand-in for the Tencent IM SDK's V2TIMConversationListFilter: only its type is named (by the
 * listener's onUnreadMessageCountChangedByFilter); the app subscribes to no filter.
 */
public class V2TIMConversationListFilter {
}
