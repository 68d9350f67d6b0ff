package com.tencent.imsdk.v2;

/** Stand-in for the Tencent IM SDK's V2TIMSendCallback: a send result with upload progress (0-100). */
public interface V2TIMSendCallback<T> extends V2TIMValueCallback<T> {
    void onProgress(int progress);
}
