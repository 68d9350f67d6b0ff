/*
 * Drives the shared TRTCCloud instance and keeps two maps keyed by user id, with "local" standing
 * for the own camera preview: views holds the TXCloudVideoView supplied for each user, and
 * remoteOptions holds an RtcVideoActionOption for each stream that has been started. Starting a
 * stream uses whatever view is stored, possibly none, and updateRtcView later pushes a new or
 * removed view to the SDK only for keys present in remoteOptions, so views and starts may arrive
 * in either order. Most other methods map one call onto the SDK or its device manager, and SDK
 * callbacks go to the dispatcher installed in the constructor.
 */
package app.rtc;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;

import app.trtc.events.TrtcEventDispatcher;

import com.normerio.raffaele.parser.JsonParser;
import com.normerio.raffaele.rtc.beans.RtcOptions;
import com.normerio.raffaele.rtc.beans.RtcVideoActionOption;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;

import java.util.HashMap;
import java.util.Map;

import rtc.JsonEventListener;

public class RtcEngineWrapper {
    /**
     * Installed as the TRTCCloud listener; addListener and removeListener register JSON listeners
     * on it.
     */
    public final TrtcEventDispatcher listener;
    /**
     * Obtained from TRTCCloud.sharedInstance, so it is the same object any other caller of that
     * method in the process gets.
     */
    public final TRTCCloud trtc;

    public RtcEngineWrapper(Context context, TrtcEventDispatcher listener) {
        this.listener = listener;
        trtc = TRTCCloud.sharedInstance(context);
        trtc.setListener(listener);
    }

    /**
     * A key here means that stream is started; the value holds its stream type and mute flag.
     */
    public final Map remoteOptions = new HashMap();

    public void startRemoteVideo(String userId, int streamType, boolean autoView) {

        if (trtc.getDeviceManager().isFrontCamera()) {
            trtc.getDeviceManager().switchCamera(true);
        }

        if (trtc.getDeviceManager().isAutoFocusEnabled()) {
            trtc.getDeviceManager().enableCameraAutoFocus(true);
        }

        // Replaces any earlier option for this user; the mute flag sent below is whatever the new
        // option reports.
        RtcVideoActionOption options = new RtcVideoActionOption(userId, streamType, autoView);
        remoteOptions.put(userId, options);
        // The view is null if none is stored yet; updateRtcView attaches one later because the
        // user is now in remoteOptions.
        trtc.startRemoteView(userId, streamType, (TXCloudVideoView) views.get(userId));
        trtc.muteRemoteVideoStream(userId, streamType, options.getMute());
    }

    public void stopLocalPreview() {
        // Dropping "local" makes later updateLocalView calls only store the view without touching
        // the SDK.
        remoteOptions.remove("local");
        trtc.stopLocalPreview();
    }

    public void stopRemoteVideo(String userId, int streamType) {
        remoteOptions.remove(userId);
        trtc.stopRemoteView(userId, streamType);
    }

    public final Map views = new HashMap();

    /**
     * A null view detaches: nothing happens if none is stored, otherwise it is forgotten and the
     * SDK's local view is cleared only while the preview runs. A non-null view must be a
     * TXCloudVideoView or the cast throws ClassCastException; it is stored and pushed only while
     * the preview runs.
     */
    public final void updateLocalView(View view) {
        if (view == null) {
            // 删除了
            if (views.get("local") == null) {
                return;
            } else {
                views.remove("local");
                if (remoteOptions.containsKey("local")) {
                    trtc.updateLocalView(null);
                }
            }
        } else {
            TXCloudVideoView videoView = (TXCloudVideoView) view;
            views.put("local", videoView);
            if (remoteOptions.containsKey("local")) {
                trtc.updateLocalView(videoView);
            }
        }
    }

    /**
     * Ignored for users without a started stream. The third argument becomes both the stored mute
     * flag and the mute passed to the SDK, and the stored stream type is updated for later view
     * swaps.
     */
    public void updateRemoteVideo(String userId, int streamType, boolean autoView) {
        if (remoteOptions.containsKey(userId)) {
            RtcVideoActionOption options = (RtcVideoActionOption) remoteOptions.get(userId);
            options.setVideoStreamType(streamType);
            options.setMute(autoView);
            trtc.updateRemoteView(userId, streamType, (TXCloudVideoView) views.get(userId));
            trtc.muteRemoteVideoStream(userId, streamType, autoView);
        }
    }

    public void updateRtcView(String userId, View view) {
        // TextUtils.equals is null-safe, so a null userId takes the remote path below.
        if (TextUtils.equals(userId, "local")) {
            updateLocalView(view);
            return;
        }
        if (view == null) {
            // 删除了
            if (views.get(userId) == null) {
                return;
            } else {
                views.remove(userId);
                if (remoteOptions.containsKey(userId)) {
                    RtcVideoActionOption options = (RtcVideoActionOption) remoteOptions.get(userId);
                    // The stored stream type is reused because a view change does not carry one;
                    // updateRemoteVideo and muteRemoteVideoStream keep it current.
                    trtc.updateRemoteView(userId, options.getVideoStreamType(), null);
                }
            }
        } else {
            TXCloudVideoView videoView = (TXCloudVideoView) view;
            views.put(userId, videoView);
            if (remoteOptions.containsKey(userId)) {
                RtcVideoActionOption options = (RtcVideoActionOption) remoteOptions.get(userId);
                trtc.updateRemoteView(userId, options.getVideoStreamType(), videoView);
            }
        }
    }

    public void enablePayloadPrivateEncryption(boolean enable, int algorithm, String key, String iv) {
        TRTCCloudDef.TRTCPayloadPrivateEncryptionConfig config = new TRTCCloudDef.TRTCPayloadPrivateEncryptionConfig();
        config.encryptionAlgorithm = algorithm;
        // The iv is Base64 text whose decoded bytes are copied into encryptionSalt from index 0;
        // more bytes than that array holds make System.arraycopy throw IndexOutOfBoundsException,
        // and fewer leave its remaining bytes unchanged.
        byte[] bytes = Base64.decode(iv, Base64.DEFAULT);
        System.arraycopy(bytes, 0, config.encryptionSalt, 0, bytes.length);
        config.encryptionKey = key;
        trtc.enablePayloadPrivateEncryption(enable, config);
    }

    public void enterRoom(String appId, String options, JsonEventListener listener) {
        int sdkAppId;
        try {
            // Catching Exception covers NumberFormatException for null or non-numeric text; e.g.
            // "abc" sends {"event":6,"code":-2,"error":"appid is not define"} and no room is
            // entered.
            sdkAppId = Integer.parseInt(appId);
        } catch (Exception e){
            if (listener != null){
                final HashMap<String,Object> errorResult = new HashMap<String,Object>(2);
                errorResult.put("event", 6);
                errorResult.put("code", -2);
                errorResult.put("error", "appid is not define");
                listener.onEvent(JsonParser.toJson(errorResult));
            }
            return;
        }

        RtcOptions op = JsonParser.fromJson(options, RtcOptions.class);
        // A null parse result sends event 2 with code -2; both failure events are delivered
        // synchronously before returning.
        if (op == null) {
            if (listener != null) {
                final HashMap<String, Object> errorResult = new HashMap<String, Object>(2);
                errorResult.put("event", 2);
                errorResult.put("code", -2);
                errorResult.put("error", "pamras is invalid");
                listener.onEvent(JsonParser.toJson(errorResult));
            }
            return;

        }
        TRTCCloudDef.TRTCParams params = new TRTCCloudDef.TRTCParams();
        params.strRoomId = op.getRoomId();
        params.userSig = op.getUserSig();
        params.privateMapKey = op.getPrivateMapKey();
        params.userId = op.getUserId();
        params.sdkAppId = sdkAppId;
        trtc.enterRoom(params, op.getAppScene());
        // Event 1 is sent as soon as trtc.enterRoom returns, so it reports that the request was
        // issued, not an SDK callback.
        if (listener != null) {
            final HashMap<String, Object> result = new HashMap<String, Object>(2);
            result.put("event", 1);
            listener.onEvent(JsonParser.toJson(result));
        }
    }

    public void exitRoom() {
        // Clearing both maps first means any updateRtcView call after exit only stores views and
        // never pushes them to the SDK.
        views.clear();
        remoteOptions.clear();
        // 关闭麦克风
        trtc.stopLocalAudio();
        trtc.stopLocalPreview();
        trtc.stopAllRemoteView();
        trtc.exitRoom();
    }

    /**
     * Forwarded to the SDK even for a user with no stored option; when one exists, its mute flag
     * and stream type are updated so later view swaps use the new type.
     */
    public void muteRemoteVideoStream(String userId, int streamType, boolean isMute) {
        RtcVideoActionOption options = (RtcVideoActionOption) remoteOptions.get(userId);
        if (options != null) {
            options.setMute(isMute);
            options.setVideoStreamType(streamType);
        }
        trtc.muteRemoteVideoStream(userId, streamType, isMute);
    }

    public void setLocalRenderParams(int rotation, int mirrorType, int mode) {
        TRTCCloudDef.TRTCRenderParams params = new TRTCCloudDef.TRTCRenderParams();
        // mode becomes fillMode; rotation and mirror type are copied unchanged.
        params.fillMode = mode;
        params.mirrorType = mirrorType;
        params.rotation = rotation;
        trtc.setLocalRenderParams(params);
    }

    public void setNetworkQosParam(int quality) {
        TRTCCloudDef.TRTCNetworkQosParam param = new TRTCCloudDef.TRTCNetworkQosParam();
        // Control mode is fixed at 1; only the preference varies with the argument.
        param.controlMode = 1;
        param.preference = quality;
        trtc.setNetworkQosParam(param);
    }

    public void setRemoteRenderParams(String userId, int streamType, int rotation, int mirrorType, int mode) {
        TRTCCloudDef.TRTCRenderParams params = new TRTCCloudDef.TRTCRenderParams();
        params.fillMode = mode;
        params.mirrorType = mirrorType;
        params.rotation = rotation;
        trtc.setRemoteRenderParams(userId, streamType, params);
    }

    public void startLocalPreview(boolean isFrontCamera) {
        // Registers "local" with stream type 1 and flag false, which lets updateLocalView push
        // views to the SDK; the stored local view may still be null here.
        RtcVideoActionOption options = new RtcVideoActionOption("local", 1, false);
        remoteOptions.put("local", options);
        trtc.startLocalPreview(isFrontCamera, (TXCloudVideoView) views.get("local"));
    }

    public void stopAllRemoteView() {
        // remoteOptions is left intact, so updateRtcView still sends views for those users
        // afterwards.
        trtc.stopAllRemoteView();
    }

    public void stopLocalAudio() {
        trtc.stopLocalAudio();
    }

    public void switchCamera(boolean frontCamera) {
        trtc.getDeviceManager().switchCamera(frontCamera);
    }

    public void addListener(JsonEventListener listener) {
        this.listener.addListener(listener);
    }

    public void enableAudioVolumeEvaluation(int timeIntervalInMs, boolean isVideoCall) {
        trtc.enableAudioVolumeEvaluation(timeIntervalInMs, isVideoCall);
    }

    public void enableCameraAutoFocus(boolean enabled) {
        trtc.getDeviceManager().enableCameraAutoFocus(enabled);
    }

    public void enableCameraTorch(boolean enabled) {
        trtc.getDeviceManager().enableCameraTorch(enabled);
    }

    public int getAudioPlayoutVolume() {
        return trtc.getAudioPlayoutVolume();
    }

    public boolean isAutoFocusEnabled() {
        return trtc.getDeviceManager().isAutoFocusEnabled();
    }

    public boolean isFrontCamera() {
        return trtc.getDeviceManager().isFrontCamera();
    }

    public void muteAllRemoteAudio(boolean isMute) {
        trtc.muteAllRemoteAudio(isMute);
    }

    public void muteLocalAudio(boolean isMute) {
        trtc.muteLocalAudio(isMute);
    }

    public void muteLocalVideoStream(int streamType, boolean isMute) {
        // Maps to the SDK's muteLocalVideo.
        trtc.muteLocalVideo(streamType, isMute);
    }

    public void muteRemoteAudio(String userId, boolean isMute) {
        trtc.muteRemoteAudio(userId, isMute);
    }

    public void removeListener(JsonEventListener listener) {
        this.listener.removeListener(listener);
    }

    public void setAudioPlayoutVolume(int volume) {
        trtc.setAudioPlayoutVolume(volume);
    }

    public void setAudioRoute(int audioRoute) {
        trtc.setAudioRoute(audioRoute);
    }

    public void setDefaultStreamRecvMode(boolean autoRecvAudio, boolean autoRecvVideo) {
        trtc.setDefaultStreamRecvMode(autoRecvAudio, autoRecvVideo);
    }

    public void setLocalAudioVolume(int volume) {
        // Sets the capture volume of the local microphone.
        trtc.setAudioCaptureVolume(volume);
    }

    public void startLocalAudio(int audioQuality) {
        trtc.startLocalAudio(audioQuality);
    }

    public void startRemoteAudio(String userId, int audioVolume) {
        // Only sets this user's playback volume.
        trtc.setRemoteAudioVolume(userId, audioVolume);
    }

}
