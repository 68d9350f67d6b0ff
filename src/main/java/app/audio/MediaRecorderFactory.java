/*
 * Builds a MediaRecorder bound to a context, used on Android 12 and later.
 */
package app.audio;

import android.content.Context;
import android.media.MediaRecorder;

public abstract class MediaRecorderFactory {

  public static MediaRecorder create(Context context) {
    return new MediaRecorder(context);
  }
}
