// Stand-in for Mars xlog (the app's build of it, not served): the static logging front. Lines go
// to the Xlog set with setLogImp, and to logcat too while the console log is open.
package com.tencent.mars.xlog;

public class Log {
    private static final String[] NAMES = {"V", "D", "I", "W", "E", "F"};
    private static Xlog logImp;
    private static boolean console;

    public static void setLogImp(Xlog imp) {
        logImp = imp;
    }

    public static void setConsoleLogOpen(boolean open) {
        console = open;
    }

    public static void v(String tag, String msg) {
        log(0, tag, msg);
    }

    public static void d(String tag, String msg) {
        log(1, tag, msg);
    }

    public static void i(String tag, String msg) {
        log(2, tag, msg);
    }

    public static void w(String tag, String msg) {
        log(3, tag, msg);
    }

    public static void e(String tag, String msg) {
        log(4, tag, msg);
    }

    public static void f(String tag, String msg) {
        log(5, tag, msg);
    }

    public static void appenderFlush() {
        Xlog.flush();
    }

    public static void appenderCollect() {
        Xlog.collect();
    }

    private static void log(int level, String tag, String msg) {
        if (console) {
            android.util.Log.println(Math.min(level + 2, android.util.Log.ASSERT), tag, String.valueOf(msg));
        }
        if (logImp != null) {
            Xlog.write(level, NAMES[level], tag, msg);
        }
    }
}
