package com.tencent.smtt.export.external.interfaces;

/**
 * Stand-in for the X5 web view SDK (not served here): the custom-view callback of the chrome
 * client. The stand-in hands it on to android.webkit's.
 */
public interface IX5WebChromeClient {

    interface CustomViewCallback {
        void onCustomViewHidden();
    }
}
