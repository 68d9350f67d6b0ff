package audio.focus;

/**
 * Marks the use of the API 26 AudioFocusRequest that follows it; there is nothing to check.
 */
public final class AudioFocusApiCheck {
    private AudioFocusApiCheck() {
    }

    public static void verify() {
    }
}
