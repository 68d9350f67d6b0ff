/*
 * Exposes an RtcEngine service to AJX script code under the module name "rtc". Annotated int
 * fields publish constant values to script, and each annotated sync method forwards its arguments
 * to the RtcEngine fetched from ServiceLocator on every call, so this module holds no engine
 * reference of its own. Script callbacks registered through addListener are wrapped, stored in a
 * map keyed by event name and attached to the engine. removeListener and onModuleDestroy detach
 * them again. The map is the only state kept here, and its lock covers only map updates, not the
 * engine calls made afterwards.
 */
package com.normerio.raffaele.rtc;

import android.text.TextUtils;

import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.autonavi.minimap.ajx3.modules.AbstractModule;
import com.autonavi.minimap.ajx3.modules.AjxField;
import com.autonavi.minimap.ajx3.modules.AjxMethod;
import com.autonavi.minimap.ajx3.modules.AjxModule;

import java.util.HashMap;
import java.util.Map;

import ajxcontext.IAjxContext;
import service.ServiceLocator;

import rtc.JsonEventListener;
import rtc.RtcEngine;

/**
 * The fields that follow are final but not static, so each module instance carries its own copy of
 * the scene, result and event codes. The stream, render, quality, encryption and route constants
 * further down are static.
 */
@AjxModule("rtc")
public class AjxModuleRtc extends AbstractModule {

    /**
     * Scene values share numbers with the result codes below; for example, 2 is both
     * RTC_APP_SCENE_AUDIOCALL and RTC_FAILED, so a value only has meaning where it is used.
     */
    @AjxField("RTC_APP_SCENE_VIDEOCALL")
    public final int RTC_APP_SCENE_VIDEOCALL = 0;
    @AjxField("RTC_APP_SCENE_AUDIOCALL")
    public final int RTC_APP_SCENE_AUDIOCALL = 2;

    /**
     * Result codes 1, 2 and 6 are interleaved with the event codes 3 to 51, so no result code
     * equals an event code; a new code must take a number not yet in this range.
     */
    @AjxField("RTC_SUCCESS")
    public final int RTC_SUCCESS = 1;
    @AjxField("RTC_FAILED")
    public final int RTC_FAILED = 2;
    @AjxField("RTC_APP_ID_UNDEFINE")
    public final int RTC_APP_ID_UNDEFINE = 6;
    /**
     * Event codes run from 3 to 51 and skip 6, which RTC_APP_ID_UNDEFINE takes. They are only
     * published to script; nothing in this class reads them.
     */
    @AjxField("RTC_ON_ERROR")
    public final int RTC_ON_ERROR = 3; // 错误回调
    @AjxField("RTC_ON_WARNING")
    public final int RTC_ON_WARNING = 4; // 警告回调
    @AjxField("RTC_ON_ENTER_ROOM")
    public final int RTC_ON_ENTER_ROOM = 5; // 进房结果
    @AjxField("RTC_ON_EXIT_ROOM")
    public final int RTC_ON_EXIT_ROOM = 7; // 退房结果
    @AjxField("RTC_ON_SWITCH_ROLE")
    public final int RTC_ON_SWITCH_ROLE = 8; // 切换直播角色或音频上下麦回调
    @AjxField("RTC_ON_SWITCH_ROOM")
    public final int RTC_ON_SWITCH_ROOM = 9; // 切换房间回调
    @AjxField("RTC_ON_CONNECT_OTHER_ROOM")
    public final int RTC_ON_CONNECT_OTHER_ROOM = 10; // 跨房间推流连接结果回调
    @AjxField("RTC_ON_DISCONNECT_OTHER_ROOM")
    public final int RTC_ON_DISCONNECT_OTHER_ROOM = 11; // 断开跨房间推流回调
    @AjxField("RTC_UPDATE_OTHER_ROOM_FORWARD_MODE")
    public final int RTC_UPDATE_OTHER_ROOM_FORWARD_MODE = 12; // 更新跨房间推流模式回调
    @AjxField("RTC_ON_REMOTE_USER_ENTER_ROOM")
    public final int RTC_ON_REMOTE_USER_ENTER_ROOM = 13; // 用户进房回调
    @AjxField("RTC_ON_REMOTE_USER_LEAVE_ROOM")
    public final int RTC_ON_REMOTE_USER_LEAVE_ROOM = 14; // 用户退房回调
    @AjxField("RTC_ON_USER_VIDEO_AVAILABLE")
    public final int RTC_ON_USER_VIDEO_AVAILABLE = 15; // 大流
    @AjxField("RTC_ON_USER_SUBSTREAM_AVAILABLE")
    public final int RTC_ON_USER_SUBSTREAM_AVAILABLE = 16; // 辅流
    @AjxField("RTC_ON_USER_AUDIO_AVAILABLE")
    public final int RTC_ON_USER_AUDIO_AVAILABLE = 17; // 音频流
    @AjxField("RTC_ON_FIRST_VIDEO_FRAME")
    public final int RTC_ON_FIRST_VIDEO_FRAME = 18; // 首帧视频帧回调
    @AjxField("RTC_ON_FIRST_AUDIO_FRAME")
    public final int RTC_ON_FIRST_AUDIO_FRAME = 19; // 首帧音频回调
    @AjxField("RTC_ON_SEND_FIRST_LOCAL_VIDEO_FRAME")
    public final int RTC_ON_SEND_FIRST_LOCAL_VIDEO_FRAME = 20; // 本地推流首帧视频帧
    @AjxField("RTC_ON_SEND_FIRST_LOCAL_AUDIO_FRAME")
    public final int RTC_ON_SEND_FIRST_LOCAL_AUDIO_FRAME = 21; // 本地推流首帧音频帧
    @AjxField("RTC_ON_REMOTE_VIDEO_STATUS_UPDATED")
    public final int RTC_ON_REMOTE_VIDEO_STATUS_UPDATED = 22; // 远端视频播放状态通知回调
    @AjxField("RTC_ON_REMOTE_AUDIO_STATUS_UPDATED")
    public final int RTC_ON_REMOTE_AUDIO_STATUS_UPDATED = 23; // 远端音频播放状态通知回调
    @AjxField("RTC_ON_USER_VIDEO_SIZE_CHANGED")
    public final int RTC_ON_USER_VIDEO_SIZE_CHANGED = 24; // 分辨率变化通知
    @AjxField("RTC_ON_NETWORK_QUALITY")
    public final int RTC_ON_NETWORK_QUALITY = 25; // 网络质量回调
    @AjxField("RTC_ON_CONNECTION_LOST")
    public final int RTC_ON_CONNECTION_LOST = 26; // 网络断开回调
    @AjxField("RTC_ON_TRY_TO_RECONNECT")
    public final int RTC_ON_TRY_TO_RECONNECT = 27; // 网络重连回调
    @AjxField("RTC_ON_CONNECTION_RECOVERY")
    public final int RTC_ON_CONNECTION_RECOVERY = 28; // 网络重连成功回调
    @AjxField("RTC_ON_CAMERA_DID_READY")
    public final int RTC_ON_CAMERA_DID_READY = 29; // 摄像头首帧数据到达回调
    @AjxField("RTC_ON_MIC_DID_READY")
    public final int RTC_ON_MIC_DID_READY = 30; // 麦克风首帧数据到达回调
    @AjxField("RTC_ON_USER_VOICE_VOLUME")
    public final int RTC_ON_USER_VOICE_VOLUME = 31; // 说话音量大小回调
    @AjxField("RTC_ON_RECV_CUSTOM_CMD_MSG")
    public final int RTC_ON_RECV_CUSTOM_CMD_MSG = 32; // 自定义命令回调
    @AjxField("RTC_ON_MISS_CUSTOM_CMD_MSG")
    public final int RTC_ON_MISS_CUSTOM_CMD_MSG = 33; // 自定义命令丢失回调
    @AjxField("RTC_ON_RECV_SEI_MSG")
    public final int RTC_ON_RECV_SEI_MSG = 34;
    @AjxField("RTC_ON_START_PUBLISHING")
    public final int RTC_ON_START_PUBLISHING = 35; // 推流结果
    @AjxField("RTC_ON_STOP_PUBLISHING")
    public final int RTC_ON_STOP_PUBLISHING = 36; // 推流结束
    /**
     * The publishing codes 37 to 42 carry no description here; like the other event codes, they
     * are only exposed as values.
     */
    @AjxField("RTC_ON_START_PUBLISH_CDN_STREAM")
    public final int RTC_ON_START_PUBLISH_CDN_STREAM = 37;
    @AjxField("RTC_ON_STOP_PUBLISH_CDN_STREAM")
    public final int RTC_ON_STOP_PUBLISH_CDN_STREAM = 38;
    @AjxField("RTC_ON_SET_MIX_TRANSCODING_CONFIG")
    public final int RTC_ON_SET_MIX_TRANSCODING_CONFIG = 39;
    @AjxField("RTC_ON_START_PUBLISH_MEDIA_STREAM")
    public final int RTC_ON_START_PUBLISH_MEDIA_STREAM = 40;
    @AjxField("RTC_ON_UPDATE_PUBLISH_MEDIA_STREAM")
    public final int RTC_ON_UPDATE_PUBLISH_MEDIA_STREAM = 41;
    @AjxField("RTC_ON_STOP_PUBLISH_MEDIA_STREAM")
    public final int RTC_ON_STOP_PUBLISH_MEDIA_STREAM = 42;
    @AjxField("RTC_ON_CDN_STREAM_STATE_CHANGED")
    public final int RTC_ON_CDN_STREAM_STATE_CHANGED = 43; // 第三方cdn状态回调
    @AjxField("RTC_ON_SCREEN_CAPTURE_STARTED")
    public final int RTC_ON_SCREEN_CAPTURE_STARTED = 44; // 屏幕录制开启回调
    @AjxField("RTC_ON_SCREEN_CAPTURE_PAUSED")
    public final int RTC_ON_SCREEN_CAPTURE_PAUSED = 45; // 屏幕录制暂停回调
    @AjxField("RTC_ON_SCREEN_CAPTURE_RESUMED")
    public final int RTC_ON_SCREEN_CAPTURE_RESUMED = 46; // 屏幕录制继续回调
    @AjxField("RTC_ON_SCREEN_CAPTURE_STOPPED")
    public final int RTC_ON_SCREEN_CAPTURE_STOPPED = 47; // 屏幕录制关闭回调
    @AjxField("RTC_ON_LOCAL_RECORD_BEGIN")
    public final int RTC_ON_LOCAL_RECORD_BEGIN = 48; // 本地录制开始回调
    @AjxField("RTC_ON_LOCAL_RECORDING")
    public final int RTC_ON_LOCAL_RECORDING = 49; // 正在本地录制回调
    @AjxField("RTC_ON_LOCAL_RECORD_COMPLETE")
    public final int RTC_ON_LOCAL_RECORD_COMPLETE = 50; // 本地录制结束回调
    @AjxField("RTC_ON_AUDIO_ROUTE_CHANGED")
    public final int RTC_ON_AUDIO_ROUTE_CHANGED = 51; // 音频路由改变回调

    /**
     * rtc主流
     */
    @AjxField("RTC_VIDEO_STREAM_TYPE_BIG")
    public static final int RTC_VIDEO_STREAM_TYPE_BIG = 0;
    /**
     * rtc小流
     */
    @AjxField("RTC_VIDEO_STREAM_TYPE_SMALL")
    public static final int RTC_VIDEO_STREAM_TYPE_SMALL = 1;
    /**
     * rtc辅流
     */
    @AjxField("RTC_VIDEO_STREAM_TYPE_SUB")
    public static final int RTC_VIDEO_STREAM_TYPE_SUB = 2;
    /**
     * Fill modes reach the engine unchanged as the fillMode argument of setLocalRenderParams and
     * setRemoteRenderParams.
     */
    @AjxField("RTC_VIDEO_RENDER_MODE_FILL")
    public static final int RTC_VIDEO_RENDER_MODE_FILL = 0;
    @AjxField("RTC_VIDEO_RENDER_MODE_FIT")
    public static final int RTC_VIDEO_RENDER_MODE_FIT = 1;
    /**
     * Mirror types are passed as mirrorType to the render-parameter methods, which move the value
     * to the second engine argument.
     */
    @AjxField("RTC_VIDEO_MIRROR_TYPE_AUTO")
    public static final int RTC_VIDEO_MIRROR_TYPE_AUTO = 0;
    @AjxField("RTC_VIDEO_MIRROR_TYPE_ENABLE")
    public static final int RTC_VIDEO_MIRROR_TYPE_ENABLE = 1;
    @AjxField("RTC_VIDEO_MIRROR_TYPE_DISABLE")
    public static final int RTC_VIDEO_MIRROR_TYPE_DISABLE = 2;
    /**
     * Rotation values are indices 0 to 3, not degrees: RTC_VIDEO_ROTATION_90 is 1, so script
     * should pass the constant and not the number 90.
     */
    @AjxField("RTC_VIDEO_ROTATION_0")
    public static final int RTC_VIDEO_ROTATION_0 = 0;
    @AjxField("RTC_VIDEO_ROTATION_90")
    public static final int RTC_VIDEO_ROTATION_90 = 1;
    @AjxField("RTC_VIDEO_ROTATION_180")
    public static final int RTC_VIDEO_ROTATION_180 = 2;
    @AjxField("RTC_VIDEO_ROTATION_270")
    public static final int RTC_VIDEO_ROTATION_270 = 3;
    /**
     * Quality-of-service preferences go through setNetworkQosParam unchanged.
     */
    @AjxField("RTC_VIDEO_QOS_PREFERENCE_SMOOTH")
    public static final int RTC_VIDEO_QOS_PREFERENCE_SMOOTH = 1;// 流畅优先
    @AjxField("RTC_VIDEO_QOS_PREFERENCE_CLEAR")
    public static final int RTC_VIDEO_QOS_PREFERENCE_CLEAR = 2;// 清晰优先
    /**
     * Quality values 1 to 3 are the qualityType argument of startLocalAudio, passed through
     * without a check.
     */
    @AjxField("RTC_AUDIO_QUALITY_SPEECH")
    public static final int RTC_AUDIO_QUALITY_SPEECH = 1; // 音质表现：语音
    @AjxField("RTC_AUDIO_QUALITY_DEFAULT")
    public static final int RTC_AUDIO_QUALITY_DEFAULT = 2; // 音质表现：默认
    @AjxField("RTC_AUDIO_QUALITY_MUSIC")
    public static final int RTC_AUDIO_QUALITY_MUSIC = 3; // 音质表现：音乐场景
    /**
     * These two values are the alg argument of enablePayloadPrivateEncryption; no check limits alg
     * to them.
     */
    @AjxField("RTC_ENCRYPTION_ALGORITHM_AES_128_GCM")
    public static final int RTC_ENCRYPTION_ALGORITHM_AES_128_GCM = 0; /// AES128 Galois/Counter Mode
    @AjxField("RTC_ENCRYPTION_ALGORITHM_AES_256_GCM")
    public static final int RTC_ENCRYPTION_ALGORITHM_AES_256_GCM = 1; /// AES256 Galois/Counter Mode
    /**
     * Route values are the argument of setAudioRoute.
     */
    @AjxField("RTC_AUDIO_ROUTE_SPEAKER")
    public static final int RTC_AUDIO_ROUTE_SPEAKER = 0; // 设置为扬声器
    @AjxField("RTC_AUDIO_ROUTE_EARPIECE")
    public static final int RTC_AUDIO_ROUTE_EARPIECE = 1; // 设置为听筒


    /**
     * Maps each script event name to the single wrapper listener currently attached to the engine
     * for it. That wrapper is the handle needed to detach it later, so losing an entry leaves its
     * callback attached. Every access synchronizes on the map itself.
     */
    private final Map<String, JsonEventListener> mInitListenerMap = new HashMap<>();

    /**
     * Only hands the context to AbstractModule; the listener map starts empty.
     */
    public AjxModuleRtc(IAjxContext context) {
        super(context);
    }

    /**
     * 增加监听
     */
    @AjxMethod(invokeMode = "sync", value = "addListener")
    public void addListener(String eventName, JsFunctionCallback callback) {
        // An empty name or a missing callback is ignored silently: nothing is stored and nothing
        // reaches the engine.
        if (TextUtils.isEmpty(eventName) || callback == null) {
            return;
        }

        // The wrapper forwards every JSON payload the engine hands it to the script callback. The
        // event name is not checked here; it serves only as the key for later replacement or
        // removal.
        JsonEventListener listener = json -> {
            callback.callback(json);
        };
        JsonEventListener currentListener;
        synchronized (mInitListenerMap) {
            // put returns the wrapper stored earlier under this name. Registering the same name
            // twice therefore replaces the old entry instead of keeping both.
            currentListener = mInitListenerMap.put(eventName, listener);
        }
        // The replaced wrapper is detached outside the lock. Without this step, the old script
        // callback would keep firing with no map entry left to remove it by.
        if (currentListener != null) {
            ServiceLocator.get(RtcEngine.class).removeListener(currentListener);
        }

        // The new wrapper is attached only after the map holds it, so removeListener or
        // onModuleDestroy can find it by name.
        ServiceLocator.get(RtcEngine.class).addListener(listener);
    }

    @Override
    public void onModuleDestroy() {
        // Parent cleanup runs first; then every stored wrapper is detached from the engine.
        super.onModuleDestroy();
        synchronized (mInitListenerMap) {
            // Looping over the values under the lock keeps addListener and removeListener from
            // changing the map in the middle of the loop.
            for (JsonEventListener listener : mInitListenerMap.values()) {
                ServiceLocator.get(RtcEngine.class).removeListener(listener);
            }
            // Clearing afterwards means a later removeListener for any name finds nothing and
            // makes no engine call.
            mInitListenerMap.clear();
        }
    }

    /**
     * 移除监听
     */
    @AjxMethod(invokeMode = "sync", value = "removeListener")
    public void removeListener(String eventName) {
        // An empty name is ignored. An unknown name just gets null back from remove below, so no
        // engine call is made.
        if (TextUtils.isEmpty(eventName)) {
            return;
        }

        JsonEventListener currentListener ;
        synchronized (mInitListenerMap) {
            // remove both drops the entry and yields the wrapper to detach; the engine call is
            // made after the lock is released.
            currentListener = mInitListenerMap.remove(eventName);
        }
        if (currentListener != null) {
            ServiceLocator.get(RtcEngine.class).removeListener(currentListener);
        }
    }

    /**
     * 开启音浪回调
     */
    @AjxMethod(invokeMode = "sync", value = "enableAudioVolumeEvaluation")
    public void enableAudioVolumeEvaluation(int interval, boolean enableInBackground) {
        // interval and enableInBackground pass through unchanged; no range check is made here.
        ServiceLocator.get(RtcEngine.class).enableAudioVolumeEvaluation(interval, enableInBackground);
    }
    @AjxMethod(invokeMode = "sync", value = "enableCameraAutoFocus")
    public void enableCameraAutoFocus(boolean enabled) {
        ServiceLocator.get(RtcEngine.class).enableCameraAutoFocus(enabled);
    }
    @AjxMethod(invokeMode = "sync", value = "enableCameraTorch")
    public void enableCameraTorch(boolean enabled) {
        ServiceLocator.get(RtcEngine.class).enableCameraTorch(enabled);
    }
    /**
     * enabled, alg, key and meta go straight to the engine; nothing here validates the key or meta
     * strings.
     */
    @AjxMethod(invokeMode = "sync", value = "enablePayloadPrivateEncryption")
    public void enablePayloadPrivateEncryption(boolean enabled, int alg, String key, String meta) {
        ServiceLocator.get(RtcEngine.class).enablePayloadPrivateEncryption(enabled, alg, key, meta);
    }

    /**
     * Unlike addListener, the callback here is optional. The engine always receives a non-null
     * wrapper, and a null script callback just drops the result.
     */
    @AjxMethod(invokeMode = "sync", value = "enterRoom")
    public void enterRoom(String extraValue, JsFunctionCallback callback) {
        ServiceLocator.get(RtcEngine.class).enterRoom(extraValue, (o) -> {
            if (callback != null) {
                callback.callback(o);
            }
        });
    }
    @AjxMethod(invokeMode = "sync", value = "exitRoom")
    public void exitRoom() {
        ServiceLocator.get(RtcEngine.class).exitRoom();
    }
    /**
     * Getters run synchronously and return the engine's value to script within the same call.
     */
    @AjxMethod(invokeMode = "sync", value = "getAudioPlayoutVolume")
    public int getAudioPlayoutVolume() {
        return ServiceLocator.get(RtcEngine.class).getAudioPlayoutVolume();
    }
    @AjxMethod(invokeMode = "sync", value = "isAutoFocusEnabled")
    public boolean isAutoFocusEnabled() {
        return ServiceLocator.get(RtcEngine.class).isAutoFocusEnabled();
    }
    @AjxMethod(invokeMode = "sync", value = "isFrontCamera")
    public boolean isFrontCamera() {
        return ServiceLocator.get(RtcEngine.class).isFrontCamera();
    }
    @AjxMethod(invokeMode = "sync", value = "muteAllRemoteAudio")
    public void muteAllRemoteAudio(boolean mute) {
        ServiceLocator.get(RtcEngine.class).muteAllRemoteAudio(mute);
    }
    @AjxMethod(invokeMode = "sync", value = "muteLocalAudio")
    public void muteLocalAudio(boolean mute) {
        ServiceLocator.get(RtcEngine.class).muteLocalAudio(mute);
    }
    /**
     * streamType takes the RTC_VIDEO_STREAM_TYPE values, for example 2 for the sub stream, and is
     * not checked here.
     */
    @AjxMethod(invokeMode = "sync", value = "muteLocalVideoStream")
    public void muteLocalVideoStream(int streamType, boolean mute) {
        ServiceLocator.get(RtcEngine.class).muteLocalVideoStream(streamType, mute);
    }
    /**
     * uid is passed as the script sent it; no empty or null check is made here.
     */
    @AjxMethod(invokeMode = "sync", value = "muteRemoteAudio")
    public void muteRemoteAudio(String uid, boolean mute) {
        ServiceLocator.get(RtcEngine.class).muteRemoteAudio(uid, mute);
    }
    @AjxMethod(invokeMode = "sync", value = "muteRemoteVideoStream")
    public void muteRemoteVideoStream(String uid, int streamType, boolean mute) {
        ServiceLocator.get(RtcEngine.class).muteRemoteVideoStream(uid, streamType, mute);
    }
    @AjxMethod(invokeMode = "sync", value = "setAudioPlayoutVolume")
    public void setAudioPlayoutVolume(int volume) {
        ServiceLocator.get(RtcEngine.class).setAudioPlayoutVolume(volume);
    }
    @AjxMethod(invokeMode = "sync", value = "setAudioRoute")
    public void setAudioRoute(int receive) {
        ServiceLocator.get(RtcEngine.class).setAudioRoute(receive);
    }
    @AjxMethod(invokeMode = "sync", value = "setDefaultStreamRecvMode")
    public void setDefaultStreamRecvMode(boolean auto, boolean autoVideo) {
        ServiceLocator.get(RtcEngine.class).setDefaultStreamRecvMode(auto, autoVideo);
    }
    @AjxMethod(invokeMode = "sync", value = "setLocalAudioVolume")
    public void setLocalAudioVolume(int volume) {
        ServiceLocator.get(RtcEngine.class).setLocalAudioVolume(volume);
    }
    /**
     * Script passes mirrorType before rotation, but the engine receives rotation first. For
     * example, setLocalRenderParams(1, 3, 0) from script reaches the engine as (3, 1, 0). Keep
     * this reordering if either signature changes.
     */
    @AjxMethod(invokeMode = "sync", value = "setLocalRenderParams")
    public void setLocalRenderParams(int mirrorType, int rotation, int fillMode) {
        ServiceLocator.get(RtcEngine.class).setLocalRenderParams(rotation, mirrorType, fillMode);
    }
    @AjxMethod(invokeMode = "sync", value = "setNetworkQosParam")
    public void setNetworkQosParam(int qosPreference) {
        ServiceLocator.get(RtcEngine.class).setNetworkQosParam(qosPreference);
    }
    /**
     * uid, streamType and fillMode keep their places, while mirrorType and rotation are swapped in
     * the same way as in setLocalRenderParams.
     */
    @AjxMethod(invokeMode = "sync", value = "setRemoteRenderParams")
    public void setRemoteRenderParams(String uid, int streamType, int mirrorType, int rotation,
                                      int fillMode) {
        ServiceLocator.get(RtcEngine.class).setRemoteRenderParams(uid, streamType, rotation, mirrorType,
                fillMode);
    }
    /**
     * qualityType is expected as one of the RTC_AUDIO_QUALITY values 1 to 3; nothing here enforces
     * that.
     */
    @AjxMethod(invokeMode = "sync", value = "startLocalAudio")
    public void startLocalAudio(int qualityType) {
        ServiceLocator.get(RtcEngine.class).startLocalAudio(qualityType);
    }
    /**
     * isFront selects the camera for the preview; the current choice can be read back through
     * isFrontCamera.
     */
    @AjxMethod(invokeMode = "sync", value = "startLocalPreview")
    public void startLocalPreview(boolean isFront) {
        ServiceLocator.get(RtcEngine.class).startLocalPreview(isFront);
    }
    /**
     * volumeType is forwarded unchanged.
     */
    @AjxMethod(invokeMode = "sync", value = "startRemoteAudio")
    public void startRemoteAudio(String uid, int volumeType) {
        ServiceLocator.get(RtcEngine.class).startRemoteAudio(uid, volumeType);
    }
    @AjxMethod(invokeMode = "sync", value = "startRemoteVideo")
    public void startRemoteVideo(String uid, int streamType, boolean mute) {
        ServiceLocator.get(RtcEngine.class).startRemoteVideo(uid, streamType, mute);
    }
    /**
     * A single engine call stops all remote views; this module keeps no per-user view state to
     * clear.
     */
    @AjxMethod(invokeMode = "sync", value = "stopAllRemoteView")
    public void stopAllRemoteView() {
        ServiceLocator.get(RtcEngine.class).stopAllRemoteView();
    }
    @AjxMethod(invokeMode = "sync", value = "stopLocalAudio")
    public void stopLocalAudio() {
        ServiceLocator.get(RtcEngine.class).stopLocalAudio();
    }
    @AjxMethod(invokeMode = "sync", value = "stopLocalPreview")
    public void stopLocalPreview() {
        ServiceLocator.get(RtcEngine.class).stopLocalPreview();
    }
    @AjxMethod(invokeMode = "sync", value = "stopRemoteVideo")
    public void stopRemoteVideo(String uid, int streamType) {
        ServiceLocator.get(RtcEngine.class).stopRemoteVideo(uid, streamType);
    }
    @AjxMethod(invokeMode = "sync", value = "switchCamera")
    public void switchCamera(boolean isFront) {
        ServiceLocator.get(RtcEngine.class).switchCamera(isFront);
    }
    /**
     * Takes the same arguments as startRemoteVideo and forwards them unchanged to the engine's
     * update call.
     */
    @AjxMethod(invokeMode = "sync", value = "updateRemoteVideo")
    public void updateRemoteVideo(String uid, int streamType, boolean mute) {
        ServiceLocator.get(RtcEngine.class).updateRemoteVideo(uid, streamType, mute);
    }
}
