package com.tencent.imsdk.v2;

/** Stand-in for the Tencent IM SDK's V2TIMMessageReceipt (the server sends no receipts). */
public class V2TIMMessageReceipt {
}
