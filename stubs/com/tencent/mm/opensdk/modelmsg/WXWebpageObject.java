package com.tencent.mm.opensdk.modelmsg;

/**
 * Stand-in for the WeChat open SDK (a sign-in/share service, not served here): a link to share.
 */
public class WXWebpageObject implements WXMediaMessage.IMediaObject {
    public String webpageUrl;

    public WXWebpageObject(String webpageUrl) {
        this.webpageUrl = webpageUrl;
    }
}
