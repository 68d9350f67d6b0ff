/*
 * Creates an AudioFocusRequest.Builder for a focus gain type, used on API 26 and above.
 */
package audio.focus;

import android.media.AudioFocusRequest;

public abstract class AudioFocusRequestFactory {
    public static AudioFocusRequest.Builder createFocusRequestBuilder(int focusGainType) {
        return new AudioFocusRequest.Builder(focusGainType);
    }
}
