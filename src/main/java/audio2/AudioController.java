/*
 * Plays audio described by a JSON options string and reports each step to a callback as a JSON
 * AudioResult. play() first stops any current playback or download, then either hands a non-http
 * source straight to a player, plays an already downloaded copy of an http source, or starts a
 * download whose COMPLETED event starts the player. The current player and the download
 * subscription are the state shared between calls, and stop() clears both. Results sent from here
 * are type 1 (loading), 3 (downloaded), 4 (download failed) and 7 with msg code 3 plus a reason
 * for errors.
 */
package audio2;

import android.text.TextUtils;
import android.util.Log;

import com.normerio.raffaele.audio.bean.AudioPlayerOptions;
import com.normerio.raffaele.audio.bean.AudioResult;
import com.normerio.raffaele.parser.JsonParser;

import app.cache.FileNameGenerator;

import service.ServiceLocator;

import executor.TaskExecutor;

import scheduler.TaskScheduler;

import download.DownloadEvent;
import download.DownloadService;
import download.DownloadStatus;

import io.reactivex.rxjava3.disposables.Disposable;

import audio.AudioCallback;

import file.PathProvider;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class AudioController {

    /**
     * Set only after a player's play() returned true, and set back to null by stop(); it stays
     * null while a download is running or after a failed start.
     */
    public AudioPlayer player;

    /**
     * Disposed by stop(), so a download from an earlier play() call can no longer deliver events
     * and start a player; clearTask() drops it once the stream completes.
     */
    public Disposable downloadSubscription;

    public void play(String json, AudioCallback callback) {
        // Stopping first keeps at most one player or download active; the old player sends its own
        // stopped result (type 7, code 1) to the callback it was created with.
        stop();

        AudioPlayerOptions options = JsonParser.fromJson(json, AudioPlayerOptions.class);
        // A null options object or a null or empty source sends one error result and starts
        // nothing.
        if (options == null || TextUtils.isEmpty(options.getSource())) {
            reportError("source is invalid", callback);
            return;
        }

        // Any source beginning with "http", including https, counts as remote; everything else
        // goes to the player unchanged as a path.
        if (options.getSource().startsWith("http")) {
            // The same url plus file_path JSON is used for the success check and for the download
            // request, so both refer to the same target file.
            Map<String, String> params = new HashMap<>(3);
            params.put("url", options.getSource());
            File tempDir = ServiceLocator.get(PathProvider.class).getTempPath();
            File file = new File(tempDir, new FileNameGenerator().generate(options.getSource()));
            params.put("file_path", file.getAbsolutePath());
            // A file downloaded before is played as it is.
            if (ServiceLocator.get(DownloadService.class).isDownloadSuccess(JsonParser.toJson(params))) {
                // On this path no loading or downloaded result is sent; the player's started
                // result is the first one the callback gets.
                startPlayer(file.getAbsolutePath(), callback);
                return;
            }
            reportLoading(callback);
            // Downstream callbacks run on the TaskExecutor scheduler; onError reports the stack
            // trace, and onComplete only clears the field.
            downloadSubscription = ServiceLocator.get(DownloadService.class)
                    .download(JsonParser.toJson(params))
                    .observeOn(TaskExecutor.get())
                    .subscribeOn(TaskScheduler.get())
                    .subscribe(downloadEvent -> onDownloadFinished(callback, file, downloadEvent),
                            throwable -> reportDownloadError(callback, throwable),
                            () -> clearTask());
            // Returning here keeps the remote URL itself from also being passed to the player.
            return;
        }
        startPlayer(options.getSource(), callback);
    }

    /**
     * Each reference is nulled after use, so a second call does nothing.
     */
    public void stop() {
        if (player != null) {
            player.stopPlay();
            player = null;
        }
        if (downloadSubscription != null) {
            downloadSubscription.dispose();
            downloadSubscription = null;
        }
    }

    /**
     * Only drops the reference, so a later stop() does not dispose a stream that has already
     * finished.
     */
    private void clearTask() {
        downloadSubscription = null;
    }

    /**
     * Runs for every download event; statuses other than the four checked below send nothing. A
     * failure sends type 4 followed by an error result.
     */
    private void onDownloadFinished(AudioCallback callback, File file, DownloadEvent downloadEvent) {
        DownloadStatus status = downloadEvent.getStatus();

        if (status == DownloadStatus.COMPLETED) {
            reportDownloaded(callback);
            startPlayer(file.getAbsolutePath(), callback);
        } else if (status == DownloadStatus.CANCELED || status == DownloadStatus.WARN
                || status == DownloadStatus.ERROR) {
            reportDownloadFailed(callback);
            reportError("source download failed", callback);
        }
    }

    /**
     * Does not stop an existing player itself; play() calls stop() before reaching here. When
     * play() returns false, the new player has already reported the error and released itself, so
     * the field keeps its old value.
     */
    public final void startPlayer(String filePath, AudioCallback callback) {
        AudioPlayer tempPlayer = AudioPlayerFactory.create(callback);
        if (tempPlayer.play(filePath)) {
            player = tempPlayer;
        }
    }

    public final void reportLoading(AudioCallback callback) {
        AudioResult audioResult = new AudioResult(1);
        callback.onResult(JsonParser.toJson(audioResult));
    }

    public final void reportDownloaded(AudioCallback callback) {
        AudioResult audioResult = new AudioResult(3);
        callback.onResult(JsonParser.toJson(audioResult));
    }

    public final void reportDownloadFailed(AudioCallback callback) {
        AudioResult audioResult = new AudioResult(4);
        callback.onResult(JsonParser.toJson(audioResult));
    }

    /**
     * The player uses the same type 7 and code 3 for playback errors, but puts the text under
     * "error" instead of "reason".
     */
    public final void reportError(String message, AudioCallback callback) {
        AudioResult audioResult = new AudioResult(7);
        audioResult.getMsg().put("code", 3);
        audioResult.getMsg().put("reason", message);
        callback.onResult(JsonParser.toJson(audioResult));
    }

    /**
     * The reason is "source download failed:" followed directly by the throwable's stack trace
     * text.
     */
    private void reportDownloadError(AudioCallback callback, Throwable throwable) {
        reportError("source download failed:" + Log.getStackTraceString(throwable), callback);
    }
}
