/*
 * Implements WebBridge on top of a WebNavigator and turns callback invocations into JavaScript
 * evaluation, while registerCallback and setJsDebug do nothing.
 */
package app.jsbridge;

public class NavigatorWebBridge implements WebBridge {
    public final WebNavigator navigator;

    public NavigatorWebBridge(WebNavigator navigator) {
        this.navigator = navigator;
    }

    public boolean goBack() {
        if (!this.navigator.canGoBack()) {
            return false;
        }
        this.navigator.goBack();
        return true;
    }

    /**
     * 有参数冗余
     */
    public void registerCallback(String str, JsCallback quickJsCallback) {
    }

    public void invokeCallback(String callback, String callbackValue) {
        // callbackValue is inserted as is, so it must be a valid JavaScript expression. For
        // example, callback onDone with value {"ok":1} gives javascript:onDone({"ok":1}).
        this.navigator.evaluateJs("javascript:" + callback + "(" + callbackValue + ")");
    }

    public void setJsDebug(boolean enabled) {
    }

    public boolean canGoBack() {
        return this.navigator.canGoBack();
    }

    public void goBackOrForward(int steps) {
        // The sign is flipped before forwarding, so steps 2 reaches the navigator as -2.
        this.navigator.goBackOrForward(-steps);
    }

    public void stopLoading() {
        this.navigator.stopLoading();
    }
}
