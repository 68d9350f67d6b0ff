/*
 * Plays one file with Android's MediaPlayer and reports each state to a callback as a JSON
 * AudioResult. play() builds, synchronously prepares and starts a new MediaPlayer, then sends type
 * 5. Completion, player errors, IO failures and stopPlay() each release the player and send type
 * 7, with msg code 2 for completion, 3 for errors and 1 for an explicit stop. releasePlayer() is
 * the shared teardown; it nulls the field, and that null makes stopPlay() a no-op afterwards.
 */
package audio2;

import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.util.Log;

import com.normerio.raffaele.audio.bean.AudioResult;
import com.normerio.raffaele.parser.JsonParser;

import java.io.IOException;

import audio.AudioCallback;

public class MediaPlayerAudioPlayer implements AudioPlayer {
    public final AudioCallback listener;

    /**
     * Null before play() and after any release.
     */
    public MediaPlayer mediaPlayer;

    public MediaPlayerAudioPlayer(AudioCallback listener) {
        this.listener = listener;
    }

    /**
     * Only IOException is caught; any other exception from the MediaPlayer calls reaches the
     * caller without a result being sent. prepare() blocks the calling thread until the file is
     * ready.
     */
    @Override
    public boolean play(String filePath) {
        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build();
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioAttributes(audioAttributes);
            mediaPlayer.setDataSource(filePath);
            // 音频播放
            mediaPlayer.setOnCompletionListener(this::onCompletion);
            mediaPlayer.setOnErrorListener(this::onError);
            mediaPlayer.prepare();
            mediaPlayer.start();
            reportStarted();
            return true;
        } catch (IOException e) {
            // Releasing here leaves mediaPlayer null after a failed start, so a later stopPlay()
            // sends nothing.
            reportException(e);
            return false;
        }
    }

    private void onCompletion(MediaPlayer mp) {
        reportStopped();
    }

    /**
     * Returning true marks the error as handled, so MediaPlayer does not also call the completion
     * listener, and only one type 7 result is sent.
     */
    private boolean onError(MediaPlayer mp, int what, int extra) {
        reportPlayerError(what, extra);
        return true;
    }

    /**
     * stop() and release() are guarded separately, so a stop() that throws in a bad player state
     * still lets release() run.
     */
    public final void releasePlayer() {
        if (mediaPlayer == null) {
            return;
        }
        try {
            mediaPlayer.stop();
        } catch (Throwable throwable) {
        }
        try {
            mediaPlayer.release();
        } catch (Throwable throwable) {
        }
        mediaPlayer = null;
    }

    /**
     * The raw MediaPlayer codes are passed through; what=1 and extra=-1004 give "what:1
     * extra:-1004".
     */
    public final void reportPlayerError(int what, int extra) {
        releasePlayer();
        AudioResult audioResult = new AudioResult(7);
        audioResult.getMsg().put("code", 3);
        audioResult.getMsg().put("error", "what:" + what + " extra:" + extra);
        listener.onResult(JsonParser.toJson(audioResult));
    }

    public final void reportException(Throwable e) {
        releasePlayer();
        AudioResult audioResult = new AudioResult(7);
        audioResult.getMsg().put("code", 3);
        audioResult.getMsg().put("error", Log.getStackTraceString(e));
        listener.onResult(JsonParser.toJson(audioResult));
    }

    public final void reportStopped() {
        releasePlayer();
        AudioResult audioResult = new AudioResult(7);
        audioResult.getMsg().put("code", 2);
        listener.onResult(JsonParser.toJson(audioResult));
    }

    public final void reportStarted() {
        AudioResult audioResult = new AudioResult(5);
        listener.onResult(JsonParser.toJson(audioResult));
    }

    /**
     * Does nothing once the player has completed, failed or been stopped, so a finished player
     * never sends a second end result.
     */
    @Override
    public void stopPlay() {
        if (mediaPlayer == null) {
            return;
        }
        releasePlayer();
        AudioResult audioResult = new AudioResult(7);
        audioResult.getMsg().put("code", 1);
        listener.onResult(JsonParser.toJson(audioResult));
    }
}
