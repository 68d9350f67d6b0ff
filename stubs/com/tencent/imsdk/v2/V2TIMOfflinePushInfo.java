package com.tencent.imsdk.v2;

/** Stand-in for the Tencent IM SDK's V2TIMOfflinePushInfo, kept with the message it is sent with. */
public class V2TIMOfflinePushInfo {
    /**
     * Only stores what the setters are given and has no getters, unlike the SDK's class, which
     * also offers getTitle, getDesc and getExt.
     */
    private String title;
    private String desc;
    private byte[] ext;
    private String oppoChannelID;
    private String huaWeiCategory;
    private String vivoCategory;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setExt(byte[] ext) {
        this.ext = ext;
    }

    public void setAndroidOPPOChannelID(String channelID) {
        this.oppoChannelID = channelID;
    }

    public void setAndroidHuaWeiCategory(String category) {
        this.huaWeiCategory = category;
    }

    public void setAndroidVIVOCategory(String category) {
        this.vivoCategory = category;
    }
}
