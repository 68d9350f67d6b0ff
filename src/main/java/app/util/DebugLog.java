package app.util;

public abstract class DebugLog {

    public static boolean enabled = false;

    public static void logMessage(String tag, String message) {
    }

    /**
     * Stack traces print only while enabled is true, which it is not by default.
     */
    public static void logThrowable(Throwable throwable) {
        if (enabled) {
            throwable.printStackTrace();
        }
    }
}
