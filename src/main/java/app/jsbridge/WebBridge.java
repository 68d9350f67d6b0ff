/*
 * Operations a web bridge offers: keeping and firing named JavaScript callbacks, switching debug
 * mode, and moving through history.
 */
package app.jsbridge;

public interface WebBridge {
    void registerCallback(String str, JsCallback quickJsCallback);

    void invokeCallback(String callback, String callbackValue);

    void setJsDebug(boolean z);

    boolean canGoBack();

    boolean goBack();

    void goBackOrForward(int i);

    void stopLoading();


}
