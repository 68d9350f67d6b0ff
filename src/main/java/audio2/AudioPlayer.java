/*
 * Contract for a player: start playback of a path, and stop it.
 */
package audio2;

public interface AudioPlayer {
    boolean play(String filePath);

    void stopPlay();
}
