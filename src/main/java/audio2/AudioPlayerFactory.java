/*
 * Creates a MediaPlayerAudioPlayer that sends its results to the given callback.
 */
package audio2;

import audio.AudioCallback;

public abstract class AudioPlayerFactory {
    public static AudioPlayer create(AudioCallback callback) {
        return new MediaPlayerAudioPlayer(callback);
    }
}
