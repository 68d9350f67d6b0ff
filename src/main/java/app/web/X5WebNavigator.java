/*
 * Implements WebNavigator by forwarding each call to a QbSdk WebView, with goBackOrForward passing
 * its steps through unchanged.
 */
package app.web;

import com.tencent.smtt.sdk.WebView;

import app.jsbridge.WebNavigator;

/**
 * x5内核，对腾讯webView的统一包装
 */
public class X5WebNavigator implements WebNavigator {
    public final WebView webView;

    public X5WebNavigator(WebView webView) {
        this.webView = webView;
    }

    public void evaluateJs(String js) {
        // No result callback is given, so the return value of the script is discarded.
        this.webView.evaluateJavascript(js, null);
    }

    public boolean canGoBack() {
        return this.webView.canGoBack();
    }

    public void goBack() {
        this.webView.goBack();
    }

    public void goBackOrForward(int steps) {
        this.webView.goBackOrForward(steps);
    }

    public void stopLoading() {
        this.webView.stopLoading();
    }
}
