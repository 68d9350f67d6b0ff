package com.tencent.imsdk.v2;

/** Stand-in for the Tencent IM SDK's V2TIMMessageExtension (the server keeps no extensions). */
public class V2TIMMessageExtension {
}
