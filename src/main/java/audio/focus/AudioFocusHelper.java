/*
 * Requests and releases audio focus for media playback, choosing the API by platform level. On API
 * 26 and above it builds an AudioFocusRequest and keeps it in focusRequest; below that it uses the
 * older listener-based calls. In both cases the caller's listener is wrapped in a
 * FocusChangeDelegate kept in focusListener, so abandonFocus hands the platform the same object it
 * registered. Call requestFocus before abandonFocus; abandonFocus clears the field it used, so a
 * second call has no effect.
 */
package audio.focus;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

public class AudioFocusHelper {
    public AudioFocusRequest focusRequest;
    public FocusChangeDelegate focusListener;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * When the field for the current API level is null, nothing is abandoned.
     */
    public void abandonFocus(Context context) {
        AudioManager am = (AudioManager) context.getSystemService("audio");
        if (Build.VERSION.SDK_INT >= 26) {
            if (this.focusRequest != null) {
                am.abandonAudioFocusRequest(this.focusRequest);
                this.focusRequest = null;
            }
        } else if (this.focusListener != null) {
            am.abandonAudioFocus(this.focusListener);
            this.focusListener = null;
        }
    }

    public int requestFocus(final Context context, final AudioManager.OnAudioFocusChangeListener listener) {
        final AudioManager am = (AudioManager) context.getSystemService("audio");
        // Each call replaces the stored delegate, so a later abandonFocus releases only the most
        // recent registration.
        this.focusListener = new FocusChangeDelegate(listener);
        if (Build.VERSION.SDK_INT >= 26) {
            // Usage 1 and content type 2 are the platform's USAGE_MEDIA and CONTENT_TYPE_MUSIC.
            AudioAttributes playbackAttributes = new AudioAttributes.Builder().setUsage(1).setContentType(2).build();
            AudioFocusApiCheck.verify();
            // Gain type 3 is AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK. Because delayed gain is accepted,
            // the returned code can also be AUDIOFOCUS_REQUEST_DELAYED, and focus changes are
            // posted to the main thread through mainHandler.
            this.focusRequest = AudioFocusRequestFactory.createFocusRequestBuilder(3).setAudioAttributes(playbackAttributes).setAcceptsDelayedFocusGain(true).setOnAudioFocusChangeListener(this.focusListener, this.mainHandler).build();
            return am.requestAudioFocus(this.focusRequest);
        }
        // Stream 3 is STREAM_MUSIC, and gain 3 is the same transient-may-duck type used above.
        return am.requestAudioFocus(this.focusListener, 3, 3);
    }

    public static class FocusChangeDelegate implements AudioManager.OnAudioFocusChangeListener {
        public final AudioManager.OnAudioFocusChangeListener delegate;

        public FocusChangeDelegate(AudioManager.OnAudioFocusChangeListener delegate) {
            this.delegate = delegate;
        }

        @Override // android.media.AudioManager.OnAudioFocusChangeListener
        public void onAudioFocusChange(int focusChange) {
            this.delegate.onAudioFocusChange(focusChange);
        }
    }
}
