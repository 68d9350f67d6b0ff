/*
 * Records microphone audio as AMR-WB into one file and reports each stage to the callback as JSON.
 * It sends a started event, a progress event every second, and then an end result whose code tells
 * stop, finish, error, cancel and max-duration apart. The recorder field doubles as the active
 * flag: releaseRecorder nulls it, so later stop, finish or cancel calls return early without
 * sending a result. A fixed-rate timer counts elapsed seconds apart from MediaRecorder.
 */
package app.audio;

import android.content.Context;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import audio.AudioCallback;
import com.normerio.raffaele.audio.bean.AudioResult;
import com.normerio.raffaele.parser.JsonParser;
import executor.TaskExecutor;
import file.FileManager;
import service.ServiceLocator;
import io.reactivex.rxjava3.disposables.Disposable;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class MediaAudioRecorder implements AudioRecorder {

  private final Context context;
  private final AudioCallback listener;
  /**
   * The limit in milliseconds; 0 or less sets no limit on the recorder.
   */
  private int maxDuration;
  private MediaRecorder recorder;
  private String filePath;

  private Disposable timer;
  /**
   * stopTimer zeroes this, so callers read it before stopping the timer.
   */
  private int elapsedSeconds;

  public MediaAudioRecorder(Context context, AudioCallback listener) {
    this.context = context;
    this.listener = listener;
  }

  private void onRecorderInfo(MediaRecorder mr, int what, int extra) {
    if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
      // Stopping the timer first keeps ticks from reporting progress after the session has ended.
      stopTimer();
      notifyMaxDuration();
    }
  }

  @Override
  public int getAmplitude() {
    if (recorder == null) {
      return 0;
    }
    try {
      // getMaxAmplitude throws IllegalStateException when the recorder is in the wrong state; that
      // case is mapped to 0.
      return recorder.getMaxAmplitude();
    } catch (IllegalStateException ignored) {
      return 0;
    }
  }

  @Override
  public void finish() {
    // This is captured before stopTimer resets it, so the result reports the real elapsed seconds.
    int seconds = elapsedSeconds;
    stopTimer();
    if (recorder == null) {
      return;
    }
    releaseRecorder();
    AudioResult result = new AudioResult(7);
    result.getMsg().put("code", 2);
    result.getMsg().put("filePath", filePath);
    result.getMsg().put("time", seconds);
    listener.onResult(JsonParser.toJson(result));
  }

  @Override
  public void cancel() {
    stopTimer();
    if (recorder == null) {
      return;
    }
    releaseRecorder();
    if (!TextUtils.isEmpty(filePath)) {
      // Only cancel removes the file on a normal end; stop and finish keep it and report its path.
      ServiceLocator.get(FileManager.class).delete(Uri.parse(filePath).toString(), false);
    }
    AudioResult result = new AudioResult(7);
    result.getMsg().put("code", 4);
    listener.onResult(JsonParser.toJson(result));
  }

  private void releaseRecorder() {
    if (recorder == null) {
      return;
    }
    try {
      // stop can throw, for example when no audio has been captured yet. The throw is swallowed so
      // that release still runs and the field is cleared.
      recorder.stop();
    } catch (Throwable ignored) {
    }
    try {
      recorder.release();
    } catch (Throwable ignored) {
    }
    recorder = null;
  }

  private void notifyMaxDuration() {
    releaseRecorder();
    AudioResult result = new AudioResult(7);
    result.getMsg().put("code", 5);
    result.getMsg().put("filePath", filePath);
    // This reports the configured limit, not the tick count: 60000 ms gives 60.
    result.getMsg().put("time", maxDuration / 1000);
    listener.onResult(JsonParser.toJson(result));
  }

  private void notifyError(Throwable throwable) {
    releaseRecorder();
    if (!TextUtils.isEmpty(filePath)) {
      // Proactively delete the partial file
      ServiceLocator.get(FileManager.class).delete(filePath, false);
    }
    AudioResult result = new AudioResult(7);
    result.getMsg().put("code", 3);
    result.getMsg().put("error", Log.getStackTraceString(throwable));
    listener.onResult(JsonParser.toJson(result));
  }

  private void notifyProgress(int timeSeconds) {
    AudioResult result = new AudioResult(6);
    result.getMsg().put("filePath", filePath);
    result.getMsg().put("time", timeSeconds);
    listener.onResult(JsonParser.toJson(result));
  }

  private void notifyStarted() {
    AudioResult result = new AudioResult(5);
    result.getMsg().put("filePath", filePath);
    listener.onResult(JsonParser.toJson(result));
  }

  private void startTimer() {
    stopTimer();
    // The first tick fires after one second, then once every second; tick pre-increments, so
    // progress reports 1, 2, 3 and so on.
    timer = TaskExecutor.getInstance().scheduleAtFixedRate(this::tick, 1000, 1000, TimeUnit.MILLISECONDS);
  }

  private void stopTimer() {
    elapsedSeconds = 0;
    if (timer != null) {
      timer.dispose();
      timer = null;
    }
  }

  private void tick() {
    notifyProgress(++elapsedSeconds);
  }

  @Override public boolean startRecord(String filePath) {
    try {
      File file = new File(filePath);
      // createNewFile returns false for a file that already exists, so a reused path counts as a
      // failure.
      final boolean created = (file.getParentFile() == null || file.getParentFile().exists() || file.getParentFile()
          .mkdirs()) && file.createNewFile();
      if (!created) {
        notifyError(new RuntimeException("create file failed"));
        return false;
      }
      // The path is stored once the file is created, so a failed start deletes it.
      this.filePath = filePath;
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        RecorderApiCompat.prepare();
        recorder = MediaRecorderFactory.create(context);
      } else {
        recorder = new MediaRecorder();
      }
      // MediaRecorder needs the source before the output format, the format before the encoder and
      // output file, and prepare before start.
      recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
      recorder.setAudioChannels(1);
      if (maxDuration > 0) {
        recorder.setMaxDuration(maxDuration);
      }
      recorder.setOnInfoListener(this::onRecorderInfo);
      recorder.setAudioEncodingBitRate(12650);
      recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_WB);
      recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_WB);
      recorder.setOutputFile(filePath);
      recorder.prepare();
      recorder.start();
      // started is sent before the timer begins, so it comes before every progress event.
      notifyStarted();
      startTimer();
    } catch (IOException | RuntimeException e) {
      // The false result tells the controller not to keep this instance.
      notifyError(e);
      return false;
    }
    return true;
  }

  @Override
  public void stopRecord() {
    int seconds = elapsedSeconds;
    stopTimer();
    if (recorder == null) {
      return;
    }
    releaseRecorder();
    AudioResult result = new AudioResult(7);
    result.getMsg().put("code", 1);
    result.getMsg().put("filePath", filePath);
    result.getMsg().put("time", seconds);
    listener.onResult(JsonParser.toJson(result));
  }

  @Override public void setDuration(int duration) {
    this.maxDuration = duration;
  }
}
