/*
 * Stand-in for TRTC's camera controls (com.tencent.liteav:LiteAVSDK_TRTC): the members the app
 * calls. The TRTCCloud stand-in implements it over the camera state it keeps.
 */
package com.tencent.liteav.device;

public interface TXDeviceManager {

    boolean isFrontCamera();

    int switchCamera(boolean frontCamera);

    boolean isAutoFocusEnabled();

    int enableCameraAutoFocus(boolean enabled);

    boolean enableCameraTorch(boolean enabled);
}
