package com.tencent.smtt.sdk;

import android.net.Uri;
import android.view.View;

import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;

/**
 * Stand-in for the X5 web view SDK (not served here): the chrome client of {@link WebView}, called
 * from the android.webkit chrome client that the web view installs.
 */
public class WebChromeClient {

    public void onHideCustomView() {
    }

    public void onProgressChanged(WebView webView, int progress) {
    }

    public void onReceivedTitle(WebView webView, String title) {
    }

    public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
    }

    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        return false;
    }

    public abstract static class FileChooserParams {
        public abstract int getMode();

        public abstract CharSequence getTitle();

        public abstract String[] getAcceptTypes();

        public abstract boolean isCaptureEnabled();
    }
}
