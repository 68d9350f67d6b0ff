package com.tencent.smtt.export.external.interfaces;

/**
 * Stand-in for the X5 web view SDK (not served here): decides a certificate error, handed on to
 * android.webkit's handler.
 */
public interface SslErrorHandler {
    void proceed();

    void cancel();
}
