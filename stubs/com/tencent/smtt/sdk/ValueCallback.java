package com.tencent.smtt.sdk;

/**
 * Stand-in for the X5 web view SDK (not served here): a value handed back by the web view; it is
 * android.webkit's callback.
 */
public interface ValueCallback<T> extends android.webkit.ValueCallback<T> {
}
