package logger;

/**
 * The level of a log line, sent as a one-letter code ("v", "d", "i", "w", "e", "f").
 */
public enum LogLevel {
    LEVEL_V("v"),
    LEVEL_D("d"),
    LEVEL_I("i"),
    LEVEL_W("w"),
    LEVEL_E("e"),
    LEVEL_F("f");

    private final String code;

    LogLevel(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    /** An unknown or missing code is taken as info. */
    public static LogLevel fromCode(String code) {
        for (LogLevel level : values()) {
            if (level.code.equals(code)) {
                return level;
            }
        }
        return LEVEL_I;
    }
}
