package com.tencent.imsdk.v2;

/**
 * Stand-in for the Tencent IM SDK's V2TIMConversationOperationResult: only its type is named (the
 * app drops the per-conversation results of the conversation group calls).
 */
public class V2TIMConversationOperationResult {
}
