package com.tencent.mm.opensdk.modelbase;

/**
 * Stand-in for the WeChat open SDK (a sign-in/share service, not served here): a request to
 * WeChat.
 */
public abstract class BaseReq {
    /** Tells the answer to this request apart from others. */
    public String transaction;

    public abstract int getType();
}
