/*
 * Keeps at most one running recorder and forwards start, stop, finish, release and amplitude calls
 * to it. start cancels any earlier session, builds a fresh output path, and keeps the new recorder
 * only if it really began. stop, finish and release each hand off and then drop the reference, so
 * a repeated call does nothing.
 */
package app.audio;

import android.content.Context;

import audio.AudioCallback;
import com.normerio.raffaele.audio.bean.AudioRecordOptions;
import com.normerio.raffaele.parser.JsonParser;
import file.PathProvider;
import service.ServiceLocator;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AudioRecordController {

  private AudioRecorder recorder;

  public void release() {
    if (recorder != null) {
      recorder.cancel();
      recorder = null;
    }
  }

  private String buildOutputPath() {
    File dir = ServiceLocator.get(PathProvider.class).getInternalDir("audio");
    // The path shape is <internal audio dir>/<yyyy-MM-dd>/<epoch millis>.amr. startRecord creates
    // the missing day folder.
    final SimpleDateFormat filenameFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    dir = new File(dir, filenameFormatter.format(new Date()));
    File file = new File(dir, System.currentTimeMillis() + ".amr");
    return file.getAbsolutePath();
  }

  public int getAmplitude() {
    return recorder == null ? 0 : recorder.getAmplitude();
  }

  public void finish() {
    if (recorder != null) {
      recorder.finish();
      recorder = null;
    }
  }

  public void start(Context context, String arg, AudioCallback listener) {
    release();
    // A null parse result leaves the max duration at 0, which sets no limit.
    AudioRecordOptions options = JsonParser.fromJson(arg, AudioRecordOptions.class);
    AudioRecorder tmp = AudioRecorderFactory.create(context, listener);
    if (options != null) {
      tmp.setDuration(options.getDuration());
    }
    final boolean success = tmp.startRecord(buildOutputPath());
    if (success) {
      recorder = tmp;
    }
  }

  public void stop() {
    if (recorder != null) {
      recorder.stopRecord();
      recorder = null;
    }
  }
}
