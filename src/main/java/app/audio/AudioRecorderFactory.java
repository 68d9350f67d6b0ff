/*
 * Creates the recorder the controller uses, which is always a MediaAudioRecorder.
 */
package app.audio;

import android.content.Context;

import audio.AudioCallback;

public abstract class AudioRecorderFactory {

  public static AudioRecorder create(Context context, AudioCallback listener) {
    return new MediaAudioRecorder(context, listener);
  }
}
