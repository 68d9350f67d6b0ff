/*
 * Receives log callbacks: onLog with file, path and function names, onRecord with a timestamp and
 * line number.
 */
package com.autonavi.jni.alc.listener;

import s3.a_2;

public interface IALCLogListener {
    void onLog(a_2 level, String fileName, String jniPathName, String funcName, String location, String logInfo);

    void onRecord(a_2 level, long nowTime, String location, String funcName, int line, String logInfo);
}
