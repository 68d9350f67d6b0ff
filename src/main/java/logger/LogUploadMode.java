package logger;

/**
 * Whether a log entry waits for the next upload (OFFLINE, code 0) or is uploaded at once (ONLINE,
 * code 1).
 */
public enum LogUploadMode {
    OFFLINE(0),
    ONLINE(1);

    private final int code;

    LogUploadMode(int code) {
        this.code = code;
    }

    /** The mode of this code, or null for a code that no mode has. */
    public static LogUploadMode fromCode(int code) {
        for (LogUploadMode mode : values()) {
            if (mode.code == code) {
                return mode;
            }
        }
        return null;
    }
}
