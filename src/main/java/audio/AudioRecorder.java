/*
 * Declares operations to record audio into a file, cancel it, read amplitude, and play files back.
 */
package audio;

public interface AudioRecorder {
    void startRecordFile(String filePath, AudioCallback l);

    void stopRecordFile();

    void cancelRecordFile();

    int getRecordMaxAmplitude();

    void startPlay(String filePath, AudioCallback l);

    void stopPlay();
}
