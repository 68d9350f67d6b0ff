package com.tencent.mm.opensdk.modelbase;

/**
 * Stand-in for the WeChat open SDK (a sign-in/share service, not served here): WeChat's answer to
 * a request.
 */
public abstract class BaseResp {
    public int errCode;
    public String errStr;
    public String transaction;

    public abstract int getType();
}
