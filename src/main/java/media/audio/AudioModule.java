/*
 * Plays and records audio under Android audio focus and reports failures as trace logs. startPlay
 * and startRecordFile first request focus. On a gain they wrap the caller's callback: every
 * message is forwarded, an event-7 result abandons focus, and event 7 with code 3 is logged as a
 * failure. Without focus, the caller at once gets such a result built here, focus is abandoned and
 * a no-focus trace is sent. Going to the background stops playback and releases the recorder.
 */
package media.audio;

import android.media.AudioManager;
import android.os.Bundle;

import com.normerio.raffaele.audio.bean.AudioResult;
import com.normerio.raffaele.bundle.interfaces.BundleDispatcher;
import com.normerio.raffaele.bundle.interfaces.BundleLifecycleAdapter;
import com.normerio.raffaele.parser.JsonParser;

import java.util.HashMap;
import java.util.Map;

import app.audio.AudioRecordController;
import audio.AudioCallback;
import audio.AudioRecorder;
import audio.focus.AudioFocusHelper;
import audio2.AudioController;
import service.ServiceLocator;

public class AudioModule extends BundleLifecycleAdapter implements AudioRecorder {
    private final AudioRecordController mAudioRecorderManager;
    private final AudioController mAudioPlayerManager;

    /**
     * Playback and recording share one focus helper, so both request and abandon focus through the
     * same object.
     */
    private final AudioFocusHelper mAudioFocusManager = new AudioFocusHelper();

    public AudioModule() {
        mAudioRecorderManager = new AudioRecordController();
        mAudioPlayerManager = new AudioController();
    }

    /**
     * Sends a trace_log bundle under the "audio" category. evac becomes "playNoFocus" or
     * "recordNoFocus", level is "f", and data holds a copy of msg.
     */
    private void onNoFocusFailed(String evac, Map<String, Object> msg) {
        Bundle bundle = new Bundle();
        bundle.putString("evct", "audio");
        bundle.putString("evac", evac + "NoFocus");
        bundle.putString("level", "f");
        // Copying into a HashMap gives putSerializable a Serializable map, whatever Map type the
        // caller passed.
        bundle.putSerializable("data", new HashMap<>(msg));
        ServiceLocator.getService(BundleDispatcher.class).dispatchComponentAction(this, "trace_log", bundle);
    }

    private void onPlayFailed(Map<String, Object> msg) {
        Bundle bundle = new Bundle();
        bundle.putString("evct", "audio");
        bundle.putString("evac", "playFailed");
        bundle.putString("level", "f");
        bundle.putSerializable("data", new HashMap<>(msg));
        ServiceLocator.getService(BundleDispatcher.class).dispatchComponentAction(this, "trace_log", bundle);
    }

    private void onRecordFailed(Map<String, Object> msg) {
        Bundle bundle = new Bundle();
        bundle.putString("evct", "audio");
        bundle.putString("evac", "recordFailed");
        bundle.putString("level", "f");
        bundle.putSerializable("data", new HashMap<>(msg));
        ServiceLocator.getService(BundleDispatcher.class).dispatchComponentAction(this, "trace_log", bundle);
    }

    @Override
    public void onAppBackground() {
        // Backgrounding ends both playback and recording. The recorder goes through
        // cancelRecordFile, which releases it rather than stopping it.
        super.onAppBackground();
        stopPlay();
        cancelRecordFile();
    }

    @Override
    public void startPlay(String params, AudioCallback callback) {
        int audioFocus = this.mAudioFocusManager.requestFocus(this.mAppContext.getContext(), focusChange -> {
            // Playback stops on any focus change other than a gain, including transient and
            // duck-able losses.
            if (focusChange != AudioManager.AUDIOFOCUS_GAIN) {
                stopPlay();
            }
        });
        if (audioFocus == AudioManager.AUDIOFOCUS_GAIN) {
            AudioCallback cb = message -> {
                // The caller sees every message first; only then is it parsed to decide on
                // releasing focus and logging a failure.
                callback.onResult(message);

                AudioResult audioResult = JsonParser.fromJson(message, AudioResult.class);
                // Messages that do not parse into an AudioResult are passed on but otherwise
                // ignored.
                if (audioResult == null) return;
                if(audioResult.getEvent() == 7){
                    mAudioFocusManager.abandonFocus(this.mAppContext.getContext());

                    Long code = (Long) audioResult.getMsg().get("code");
                    // Only code 3, the same code this class puts in its own no-focus result, is
                    // traced as a play failure. Other event-7 codes just release focus.
                    if (code != null && code == 3) {
                        onPlayFailed(audioResult.getMsg());
                    }
                }
            };

            this.mAudioPlayerManager.play(params, cb);
        } else {
            AudioResult result = new AudioResult(7);
            result.getMsg().put("code", 3);
            result.getMsg().put("error", "has no audio focus");
            callback.onResult(JsonParser.toJson(result));
            this.mAudioFocusManager.abandonFocus(this.mAppContext.getContext());
            onNoFocusFailed("play", result.getMsg());
        }
    }

    @Override
    public void startRecordFile(String folder, AudioCallback callback) {
        int audioFocus = this.mAudioFocusManager.requestFocus(this.mAppContext.getContext(), focusChange -> {
            // Unlike playback, only permanent and transient losses end the recording; a duck-able
            // loss lets it go on.
            if (focusChange == AudioManager.AUDIOFOCUS_LOSS || focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                // 获取不到焦点直接退出
                mAudioRecorderManager.finish();
            }
        });

        if (audioFocus == AudioManager.AUDIOFOCUS_GAIN) {
            // 成功获取焦点
            AudioCallback cb = message -> {
                callback.onResult(message);
                AudioResult audioResult = JsonParser.fromJson(message, AudioResult.class);
                if (audioResult == null) return;
                // As with playback, event 7 releases focus, and code 3 is also traced as a record
                // failure.
                if(audioResult.getEvent() == 7){
                    mAudioFocusManager.abandonFocus(this.mAppContext.getContext());

                    Long code = (Long) audioResult.getMsg().get("code");
                    if (code != null && code == 3) {
                        onRecordFailed(audioResult.getMsg());
                    }
                }
            };
            this.mAudioRecorderManager.start(this.mAppContext.getContext(), folder, cb);
        } else {
            AudioResult result = new AudioResult(7);
            result.getMsg().put("code", 3);
            result.getMsg().put("error", "has no audio focus");
            callback.onResult(JsonParser.toJson(result));
            this.mAudioFocusManager.abandonFocus(this.mAppContext.getContext());
            onNoFocusFailed("record", result.getMsg());
        }
    }

    @Override
    public void cancelRecordFile() {
        // Cancelling releases the recorder, whereas stopRecordFile calls stop.
        this.mAudioRecorderManager.release();
    }

    @Override
    public int getRecordMaxAmplitude() {
        return this.mAudioRecorderManager.getAmplitude();
    }

    @Override
    public void stopPlay() {
        this.mAudioPlayerManager.stop();
    }

    @Override
    public void stopRecordFile() {
        this.mAudioRecorderManager.stop();
    }

}
