/*
 * Declares a real-time audio and video session API. It covers JSON event listeners, entering and
 * leaving rooms, local capture and muting, remote stream playback and rendering, camera controls,
 * volume and audio routing, and payload encryption.
 */
package rtc;

import android.view.View;

public interface RtcEngine {
    /**
     * Listeners registered here are separate from the one passed to enterRoom.
     */
    void addListener(JsonEventListener l);

    void removeListener(JsonEventListener l);

    void startLocalAudio(int profile);

    void stopLocalAudio();

    void enableAudioVolumeEvaluation(int interval, boolean enablePitch);

    void muteLocalAudio(boolean mute);

    void muteAllRemoteAudio(boolean mute);

    void muteRemoteAudio(String userId, boolean mute);

    /**
     * Sets whether remote audio and video are received automatically, as separate flags.
     */
    void setDefaultStreamRecvMode(boolean autoRecvAudio, boolean autoRecvVideo);

    void setNetworkQosParam(int i);

    void startRemoteAudio(String streamId, int source);


    void startLocalPreview(boolean front);

    void stopLocalPreview();

    void updateRtcView(String streamId, View view);


    /**
     * Remote video is placed by view index and camera side, while stopRemoteVideo takes a stream
     * source instead.
     */
    void startRemoteVideo(String streamId, int videoViewIndex, boolean front);

    void updateRemoteVideo(String streamId, int videoViewIndex, boolean front);

    void stopRemoteVideo(String streamId, int streamSource);

    void setLocalRenderParams(int rotation, int mirrorType, int fillMode);

    /**
     * Remote render parameters are per stream and source; local ones take no stream id.
     */
    void setRemoteRenderParams(String streamId, int streamSource, int rotation, int mirrorType, int fillMode);

    void stopAllRemoteView();

    void muteLocalVideoStream(int videoViewIndex, boolean front);

    void muteRemoteVideoStream(String streamId, int videoViewIndex, boolean front);

    /**
     * Takes its own listener besides those added through addListener.
     */
    void enterRoom(String roomId, JsonEventListener l);

    void exitRoom();

    void switchCamera(boolean enable);

    boolean isFrontCamera();

    boolean isAutoFocusEnabled();

    void enableCameraAutoFocus(boolean enable);

    void enableCameraTorch(boolean enable);

    void setAudioPlayoutVolume(int volume);

    int getAudioPlayoutVolume();

    void setLocalAudioVolume(int volume);

    void setAudioRoute(int audioRoute);

    /**
     * Key and salt are passed as strings together with an int algorithm selector and an on/off
     * flag.
     */
    void enablePayloadPrivateEncryption(boolean enable, int algorithm, String encryptionKeyBase64, String encryptionSaltBase64);
}
