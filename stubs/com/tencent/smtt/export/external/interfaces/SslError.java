package com.tencent.smtt.export.external.interfaces;

/**
 * Stand-in for the X5 web view SDK (not served here): a certificate error of a page load, handed
 * on from android.webkit's.
 */
public interface SslError {
}
