package com.autonavi.jni.ajx3.platform.ackor;

/**
 * Stand-in for the AJX3 engine's file read listener (written from this repo's callers): the
 * engine reports a bundle file it could not open or read.
 */
public interface IAjxFileReadListener {
    void onOpenFailed(int code, String path);

    void onOpenFailed(int code);

    void onReadFailed(String path, String message);
}
