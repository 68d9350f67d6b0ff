package com.tencent.smtt.export.external.interfaces;

/**
 * Stand-in for the X5 web view SDK (not served here): the answer to a page request, handed on
 * from android.webkit's.
 */
public interface WebResourceResponse {
    int getStatusCode();
}
