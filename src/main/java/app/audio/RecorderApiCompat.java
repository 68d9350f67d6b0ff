package app.audio;

/**
 * Marks the use of the API 31 MediaRecorder(Context) constructor that follows it; there is
 * nothing to prepare.
 */
public final class RecorderApiCompat {
    private RecorderApiCompat() {
    }

    public static void prepare() {
    }
}
