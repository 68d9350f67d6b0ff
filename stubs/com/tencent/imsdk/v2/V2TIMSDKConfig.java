package com.tencent.imsdk.v2;

/** Stand-in for the Tencent IM SDK's V2TIMSDKConfig. */
public class V2TIMSDKConfig {
    int logLevel;

    public void setLogLevel(int logLevel) {
        this.logLevel = logLevel;
    }
}
