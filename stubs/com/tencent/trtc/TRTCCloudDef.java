/*
 * Stand-in for TRTC's parameter types (com.tencent.liteav:LiteAVSDK_TRTC): the fields the app sets
 * and the records it hands to script as JSON (field names are the JSON keys).
 */
package com.tencent.trtc;

public class TRTCCloudDef {

    public static class TRTCParams {
        public int sdkAppId;
        public String userId;
        public String userSig;
        public String strRoomId;
        public String privateMapKey;
    }

    public static class TRTCRenderParams {
        public int fillMode;
        public int mirrorType;
        public int rotation;
    }

    public static class TRTCNetworkQosParam {
        public int preference;
        public int controlMode;
    }

    public static class TRTCPayloadPrivateEncryptionConfig {
        public int encryptionAlgorithm;
        public String encryptionKey;
        public byte[] encryptionSalt = new byte[32];
    }

    public static class TRTCQuality {
        public String userId;
        public int quality;
    }

    public static class TRTCVolumeInfo {
        public String userId;
        public int volume;
    }
}
