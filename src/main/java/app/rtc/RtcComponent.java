/*
 * Exposes the RtcEngine interface by forwarding its calls to an RtcEngineWrapper built in
 * onAppCreate, and adds trace logging on two failure paths. enterRoom wraps the caller's listener
 * so failed room entries are reported, and the dispatcher's error callback reports SDK errors.
 * Both build a Bundle with evct "rtc", level "f" and a serializable data map, and send it as a
 * "trace_log" component action through the BundleDispatcher from ServiceLocator. The engine is
 * null until onAppCreate runs, so no engine method may be called before it.
 */
package app.rtc;

import android.os.Bundle;
import android.view.View;

import app.inject.AppComponent;
import app.trtc.events.TrtcEventDispatcher;
import service.ServiceLocator;

import com.normerio.raffaele.bundle.interfaces.BundleDispatcher;
import com.normerio.raffaele.bundle.interfaces.BundleLifecycleAdapter;
import com.normerio.raffaele.parser.JsonParser;

import java.util.HashMap;
import java.util.Map;

import rtc.JsonEventListener;
import rtc.RtcEngine;

public class RtcComponent extends BundleLifecycleAdapter implements RtcEngine {

    /**
     * Created once in onAppCreate; every override below dereferences it.
     */
    private RtcEngineWrapper engine;

    private void onEnterRoomFailed(Map<String, Object> data) {
        Bundle b = new Bundle();
        b.putString("evct", "rtc");
        b.putString("evac", "enterRoomFailed");
        b.putString("level", "f");
        // Copied into a HashMap because Bundle.putSerializable needs a Serializable value and the
        // Map interface does not promise one.
        b.putSerializable("data", new HashMap<>(data));
        ServiceLocator.get(BundleDispatcher.class).dispatchComponentAction(this, "trace_log", b);
    }

    private void onRtcError(int code, String errMsg) {
        Bundle b = new Bundle();
        b.putString("evct", "rtc");
        b.putString("evac", "rtcError");
        b.putString("level", "f");
        // Data carries just the SDK code and message, e.g. code -1 with "x" gives data {code=-1,
        // error="x"} under evac "rtcError".
        final HashMap<String, Object> map = new HashMap<>(4);
        map.put("code", code);
        map.put("error", errMsg);
        b.putSerializable("data", map);
        ServiceLocator.get(BundleDispatcher.class).dispatchComponentAction(this, "trace_log", b);
    }

    @Override
    public void enterRoom(String options, JsonEventListener listener) {
        // The caller's listener sees every event first and unchanged; the logging step then parses
        // the same JSON again.
        final JsonEventListener tmpListener = data -> {
            if (listener != null) {
                listener.onEvent(data);
            }
            final Map map = JsonParser.parseMap(data);
            Long aLong = (Long) map.get("event");
            // Events 2 and 6 are the failures RtcEngineWrapper.enterRoom emits for unparsable
            // options and an unparsable app id. For example, bad options give
            // {"event":2,"code":-2,...}; here "event" is dropped, "options" gets the raw options
            // string, and the map is logged as enterRoomFailed. Event 1, sent on success, is not
            // logged.
            if (aLong != null && (aLong == 2L || aLong == 6L)) {
                map.remove("event");
                map.put("options", options);
                onEnterRoomFailed(map);
            }
        };
        // The app id is read from config key T_RTC_IM_APP_ID as a string; the wrapper parses it to
        // an int and emits event 6 if that fails.
        engine.enterRoom(mAppContext.getConfig().getValue("T_RTC_IM_APP_ID"), options, tmpListener);
    }

    @Override
    public void onAppCreate(AppComponent app) {
        super.onAppCreate(app);
        // The wrapper installs this dispatcher as the TRTCCloud listener, so SDK errors reach
        // onError here.
        engine = new RtcEngineWrapper(app.getApplication(), new TrtcEventDispatcher() {
            @Override
            public void onError(int errCode, String errMsg, Bundle extraInfo) {
                // The super call keeps the dispatcher's own error handling ahead of the trace log.
                super.onError(errCode, errMsg, extraInfo);
                // 追踪事件
                forwardRtcError(RtcComponent.this, errCode, errMsg);
            }
        });
    }

    // Lets the event dispatcher report an RTC error to the trace log.
    public static void forwardRtcError(RtcComponent self, int errCode, String errMsg) {
        // Static entry so the anonymous dispatcher can reach the private onRtcError of the
        // enclosing component.
        self.onRtcError(errCode, errMsg);
    }

    /**
     * Listeners added here are registered on the shared dispatcher until removed, unlike the one
     * passed to enterRoom, which lives only in that call's wrapper.
     */
    @Override
    public void addListener(JsonEventListener listener) {
        engine.addListener(listener);
    }

    @Override
    public void enableAudioVolumeEvaluation(int timeIntervalInMs, boolean isVideoCall) {
        engine.enableAudioVolumeEvaluation(timeIntervalInMs, isVideoCall);
    }

    @Override
    public void enableCameraAutoFocus(boolean enabled) {
        engine.enableCameraAutoFocus(enabled);
    }

    @Override
    public void enableCameraTorch(boolean enabled) {
        engine.enableCameraTorch(enabled);
    }

    @Override
    public void enablePayloadPrivateEncryption(boolean enabled, int encryptionType, String encryptionKey, String encryptionIv) {
        engine.enablePayloadPrivateEncryption(enabled, encryptionType, encryptionKey, encryptionIv);
    }

    /**
     * The wrapper also clears its stored views and stream options, so views must be supplied again
     * through updateRtcView after the next entry.
     */
    @Override
    public void exitRoom() {
        engine.exitRoom();
    }

    @Override
    public int getAudioPlayoutVolume() {
        return engine.getAudioPlayoutVolume();
    }

    @Override
    public boolean isAutoFocusEnabled() {
        return engine.isAutoFocusEnabled();
    }

    @Override
    public boolean isFrontCamera() {
        return engine.isFrontCamera();
    }

    @Override
    public void muteAllRemoteAudio(boolean isMute) {
        engine.muteAllRemoteAudio(isMute);
    }

    @Override
    public void muteLocalAudio(boolean isMute) {
        engine.muteLocalAudio(isMute);
    }

    @Override
    public void muteLocalVideoStream(int streamType, boolean isMute) {
        engine.muteLocalVideoStream(streamType, isMute);
    }

    @Override
    public void muteRemoteAudio(String userId, boolean isMute) {
        engine.muteRemoteAudio(userId, isMute);
    }

    @Override
    public void muteRemoteVideoStream(String userId, int streamType, boolean isMute) {
        engine.muteRemoteVideoStream(userId, streamType, isMute);
    }

    @Override
    public void removeListener(JsonEventListener listener) {
        engine.removeListener(listener);
    }

    @Override
    public void setAudioPlayoutVolume(int volume) {
        engine.setAudioPlayoutVolume(volume);
    }

    @Override
    public void setAudioRoute(int audioRoute) {
        engine.setAudioRoute(audioRoute);
    }

    @Override
    public void setDefaultStreamRecvMode(boolean autoRecvAudio, boolean autoRecvVideo) {
        engine.setDefaultStreamRecvMode(autoRecvAudio, autoRecvVideo);
    }

    /**
     * The wrapper maps this to the capture volume.
     */
    @Override
    public void setLocalAudioVolume(int volume) {
        engine.setLocalAudioVolume(volume);
    }

    @Override
    public void setLocalRenderParams(int rotation, int mirrorType, int mode) {
        engine.setLocalRenderParams(rotation, mirrorType, mode);
    }

    @Override
    public void setNetworkQosParam(int quality) {
        engine.setNetworkQosParam(quality);
    }

    @Override
    public void setRemoteRenderParams(String userId, int streamType, int rotation, int mirrorType, int mode) {
        engine.setRemoteRenderParams(userId, streamType, rotation, mirrorType, mode);
    }

    @Override
    public void startLocalAudio(int audioQuality) {
        engine.startLocalAudio(audioQuality);
    }

    @Override
    public void startLocalPreview(boolean isFrontCamera) {
        engine.startLocalPreview(isFrontCamera);
    }

    /**
     * The wrapper only sets this user's playback volume; nothing else is started.
     */
    @Override
    public void startRemoteAudio(String userId, int audioVolume) {
        engine.startRemoteAudio(userId, audioVolume);
    }

    /**
     * The third argument reaches the wrapper as its autoView flag when the stream option is built.
     */
    @Override
    public void startRemoteVideo(String userId, int streamType, boolean isMuteAudio) {
        engine.startRemoteVideo(userId, streamType, isMuteAudio);
    }

    @Override
    public void stopAllRemoteView() {
        engine.stopAllRemoteView();
    }

    @Override
    public void stopLocalAudio() {
        engine.stopLocalAudio();
    }

    @Override
    public void stopLocalPreview() {
        engine.stopLocalPreview();
    }

    @Override
    public void stopRemoteVideo(String userId, int streamType) {
        engine.stopRemoteVideo(userId, streamType);
    }

    @Override
    public void switchCamera(boolean frontCamera) {
        engine.switchCamera(frontCamera);
    }

    /**
     * Has an effect only for a user whose remote video is currently started; otherwise the wrapper
     * ignores it.
     */
    @Override
    public void updateRemoteVideo(String userId, int streamType, boolean isMuteAudio) {
        engine.updateRemoteVideo(userId, streamType, isMuteAudio);
    }

    /**
     * userId "local" targets the own camera preview; a null view detaches the stored one.
     */
    @Override
    public void updateRtcView(String userId, View view) {
        engine.updateRtcView(userId, view);
    }

}
