/*
 * One recording session: set a duration, start at a path, then end it.
 */
package app.audio;

public interface AudioRecorder {
  int getAmplitude();

  void finish();

  void cancel();

  void setDuration(int duration);

  boolean startRecord(String path);

  void stopRecord();
}
