package app.ajx.util;

/**
 * The kind of screen the engine lays pages out for: a plain one, or one with a display cutout.
 */
public enum DisplayMode {
    NORMAL(0),
    CUTOUT(1);

    private final int value;

    DisplayMode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** The mode stored under the value, or null for a value no mode has. */
    public static DisplayMode fromValue(int value) {
        for (DisplayMode mode : values()) {
            if (mode.value == value) {
                return mode;
            }
        }
        return null;
    }
}
