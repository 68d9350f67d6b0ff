/*
 * Stand-in for Tencent TRTC's engine (com.tencent.liteav:LiteAVSDK_TRTC). The real SDK drives the
 * camera, the microphone and a media server from Android-only native libraries; this stand-in
 * drives none of them. It keeps the room, audio, video and camera state it is told, answers the
 * getters from that state, and calls the listener on the main thread as the SDK does for what it
 * was asked: room entry (elapsed time, or an error for parameters it can't use), room exit with its
 * reason, camera and microphone ready, the first local frames sent, audio route changes and volume
 * evaluation. No remote user ever joins. The public fields show a host what it was told.
 */
package com.tencent.trtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.tencent.liteav.device.TXDeviceManager;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class TRTCCloud {

    /** Room entry with parameters that name no app, user, signature or room. */
    public static final int ERR_INVALID_PARAMS = -1;
    /** onExitRoom reason: the app called exitRoom. */
    public static final int EXIT_REASON_USER = 0;

    private static TRTCCloud sInstance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private TRTCCloudListener listener;
    private boolean micReady;
    private boolean cameraReady;
    private boolean audioFrameSent;
    private boolean videoFrameSent;

    public TRTCCloudDef.TRTCParams roomParams;
    public int appScene;
    public boolean localAudioStarted;
    public int audioQuality;
    public boolean localAudioMuted;
    public int audioCaptureVolume = 100;
    public int audioPlayoutVolume = 100;
    public int audioRoute;
    public boolean allRemoteAudioMuted;
    public final Set<String> remoteAudioMuted = new HashSet<>();
    public final Map<String, Integer> remoteAudioVolumes = new HashMap<>();
    public boolean autoRecvAudio = true;
    public boolean autoRecvVideo = true;
    public int volumeEvaluationInterval;
    public boolean cameraStarted;
    public boolean frontCamera = true;
    public boolean autoFocus = true;
    public boolean torch;
    public TXCloudVideoView localView;
    public final Set<Integer> localVideoMuted = new HashSet<>();
    public TRTCCloudDef.TRTCRenderParams localRenderParams;
    /** Render target per remote stream, keyed by {@link #streamKey}. */
    public final Map<String, TXCloudVideoView> remoteViews = new HashMap<>();
    public final Set<String> remoteVideoMuted = new HashSet<>();
    public final Map<String, TRTCCloudDef.TRTCRenderParams> remoteRenderParams = new HashMap<>();
    public TRTCCloudDef.TRTCNetworkQosParam networkQosParam;
    /** The encryption in force, or null when none is. */
    public TRTCCloudDef.TRTCPayloadPrivateEncryptionConfig encryption;

    private final TXDeviceManager deviceManager = new TXDeviceManager() {
        @Override
        public boolean isFrontCamera() {
            return frontCamera;
        }

        @Override
        public int switchCamera(boolean front) {
            frontCamera = front;
            return 0;
        }

        @Override
        public boolean isAutoFocusEnabled() {
            return autoFocus;
        }

        @Override
        public int enableCameraAutoFocus(boolean enabled) {
            autoFocus = enabled;
            return 0;
        }

        @Override
        public boolean enableCameraTorch(boolean enabled) {
            torch = enabled;
            return true;
        }
    };

    protected TRTCCloud() {
    }

    public static synchronized TRTCCloud sharedInstance(Context context) {
        if (sInstance == null) {
            sInstance = new TRTCCloud();
        }
        return sInstance;
    }

    public static String streamKey(String userId, int streamType) {
        return userId + "#" + streamType;
    }

    public void setListener(TRTCCloudListener listener) {
        this.listener = listener;
    }

    public TXDeviceManager getDeviceManager() {
        return deviceManager;
    }

    /** Calls the listener set when the callback runs, on the main thread, after the call returns. */
    private void post(Callback callback) {
        mainHandler.post(() -> {
            if (listener != null) {
                callback.call(listener);
            }
        });
    }

    public void enterRoom(TRTCCloudDef.TRTCParams params, int scene) {
        if (params == null || params.sdkAppId <= 0 || TextUtils.isEmpty(params.userId)
                || TextUtils.isEmpty(params.userSig) || TextUtils.isEmpty(params.strRoomId)) {
            post(l -> {
                l.onError(ERR_INVALID_PARAMS, "enterRoom: invalid params", null);
                l.onEnterRoom(ERR_INVALID_PARAMS);
            });
            return;
        }
        long start = SystemClock.elapsedRealtime();
        roomParams = params;
        appScene = scene;
        post(l -> {
            // A positive result is the time the entry took.
            l.onEnterRoom(Math.max(1, SystemClock.elapsedRealtime() - start));
            sendFirstFrames(l);
        });
        evaluateVolume();
    }

    public void exitRoom() {
        if (roomParams == null) {
            return;
        }
        roomParams = null;
        audioFrameSent = false;
        videoFrameSent = false;
        post(l -> l.onExitRoom(EXIT_REASON_USER));
    }

    /** In the room, the first frame of a started and ready device goes out once. */
    private void sendFirstFrames(TRTCCloudListener l) {
        if (roomParams == null) {
            return;
        }
        if (micReady && !audioFrameSent) {
            audioFrameSent = true;
            l.onSendFirstLocalAudioFrame();
        }
        if (cameraReady && !videoFrameSent) {
            videoFrameSent = true;
            l.onSendFirstLocalVideoFrame(0);
        }
    }

    public void startLocalAudio(int quality) {
        localAudioStarted = true;
        audioQuality = quality;
        post(l -> {
            if (localAudioStarted && !micReady) {
                micReady = true;
                l.onMicDidReady();
                sendFirstFrames(l);
            }
        });
    }

    public void stopLocalAudio() {
        localAudioStarted = false;
        micReady = false;
        audioFrameSent = false;
    }

    public void muteLocalAudio(boolean mute) {
        localAudioMuted = mute;
    }

    public void setAudioCaptureVolume(int volume) {
        audioCaptureVolume = volume;
    }

    public void setAudioPlayoutVolume(int volume) {
        audioPlayoutVolume = volume;
    }

    public int getAudioPlayoutVolume() {
        return audioPlayoutVolume;
    }

    public void setAudioRoute(int route) {
        int oldRoute = audioRoute;
        if (route == oldRoute) {
            return;
        }
        audioRoute = route;
        post(l -> l.onAudioRouteChanged(route, oldRoute));
    }

    public void muteRemoteAudio(String userId, boolean mute) {
        if (mute) {
            remoteAudioMuted.add(userId);
        } else {
            remoteAudioMuted.remove(userId);
        }
    }

    public void muteAllRemoteAudio(boolean mute) {
        allRemoteAudioMuted = mute;
    }

    public void setRemoteAudioVolume(String userId, int volume) {
        remoteAudioVolumes.put(userId, volume);
    }

    public void setDefaultStreamRecvMode(boolean autoRecvAudio, boolean autoRecvVideo) {
        this.autoRecvAudio = autoRecvAudio;
        this.autoRecvVideo = autoRecvVideo;
    }

    /** While in the room, reports the speakers' volumes every interval; 0 stops it. */
    public void enableAudioVolumeEvaluation(int intervalMs, boolean enableVadDetection) {
        volumeEvaluationInterval = intervalMs;
        evaluateVolume();
    }

    private void evaluateVolume() {
        mainHandler.removeCallbacks(volumeReport);
        if (volumeEvaluationInterval > 0 && roomParams != null) {
            mainHandler.postDelayed(volumeReport, volumeEvaluationInterval);
        }
    }

    private final Runnable volumeReport = new Runnable() {
        @Override
        public void run() {
            ArrayList<TRTCCloudDef.TRTCVolumeInfo> volumes = new ArrayList<>();
            if (localAudioStarted && roomParams != null) {
                // No microphone is captured, so the local user is heard at volume 0.
                TRTCCloudDef.TRTCVolumeInfo local = new TRTCCloudDef.TRTCVolumeInfo();
                local.userId = roomParams.userId;
                volumes.add(local);
            }
            if (listener != null) {
                listener.onUserVoiceVolume(volumes, 0);
            }
            evaluateVolume();
        }
    };

    public void startLocalPreview(boolean front, TXCloudVideoView view) {
        cameraStarted = true;
        frontCamera = front;
        localView = view;
        post(l -> {
            if (cameraStarted && !cameraReady) {
                cameraReady = true;
                l.onCameraDidReady();
                sendFirstFrames(l);
            }
        });
    }

    public void updateLocalView(TXCloudVideoView view) {
        localView = view;
    }

    public void stopLocalPreview() {
        cameraStarted = false;
        cameraReady = false;
        videoFrameSent = false;
        localView = null;
    }

    public void muteLocalVideo(int streamType, boolean mute) {
        if (mute) {
            localVideoMuted.add(streamType);
        } else {
            localVideoMuted.remove(streamType);
        }
    }

    public void setLocalRenderParams(TRTCCloudDef.TRTCRenderParams params) {
        localRenderParams = params;
    }

    public void startRemoteView(String userId, int streamType, TXCloudVideoView view) {
        remoteViews.put(streamKey(userId, streamType), view);
    }

    public void updateRemoteView(String userId, int streamType, TXCloudVideoView view) {
        remoteViews.put(streamKey(userId, streamType), view);
    }

    public void stopRemoteView(String userId, int streamType) {
        remoteViews.remove(streamKey(userId, streamType));
    }

    public void stopAllRemoteView() {
        remoteViews.clear();
    }

    public void muteRemoteVideoStream(String userId, int streamType, boolean mute) {
        if (mute) {
            remoteVideoMuted.add(streamKey(userId, streamType));
        } else {
            remoteVideoMuted.remove(streamKey(userId, streamType));
        }
    }

    public void setRemoteRenderParams(String userId, int streamType, TRTCCloudDef.TRTCRenderParams params) {
        remoteRenderParams.put(streamKey(userId, streamType), params);
    }

    public void setNetworkQosParam(TRTCCloudDef.TRTCNetworkQosParam param) {
        networkQosParam = param;
    }

    public int enablePayloadPrivateEncryption(boolean enabled, TRTCCloudDef.TRTCPayloadPrivateEncryptionConfig config) {
        encryption = enabled ? config : null;
        return 0;
    }

    private interface Callback {
        void call(TRTCCloudListener listener);
    }
}
