/*
 * Keeps JavaScript callbacks in memory by name and runs them from Java, while the navigation
 * methods report no history and do nothing.
 */
package app.jsbridge;

import java.util.HashMap;

public class CallbackWebBridge implements WebBridge {
    public final HashMap callbacks;

    public CallbackWebBridge() {
        this.callbacks = new HashMap();
    }

    public void invokeCallback(String callback, String callbackValue) {
        // Removing the entry makes each registration one-shot, so a second invokeCallback with the
        // same name finds nothing and returns quietly. Registering a name again replaces the
        // earlier callback.
        JsCallback jsCallback = (JsCallback) this.callbacks.remove(callback);
        if (jsCallback != null) {
            jsCallback.callback(callbackValue);
        }
    }

    public void registerCallback(String callback, JsCallback cb) {
        this.callbacks.put(callback, cb);
    }

    public void setJsDebug(boolean enabled) {
    }

    public boolean canGoBack() {
        return false;
    }

    public boolean goBack() {
        return false;
    }

    public void goBackOrForward(int steps) {
    }

    public void stopLoading() {
    }
}
