package com.tencent.imsdk.common;

import android.util.Log;

/** Stand-in for the Tencent IM SDK's IMLog: writes to the Android log. */
public class IMLog {
    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
