/*
 * Minimal web view operations: running JavaScript, moving through history and stopping a load.
 */
package app.jsbridge;

/**
 * jsbridge和web显示、交互相关操作
 */
public interface WebNavigator {
    void evaluateJs(String js);

    boolean canGoBack();

    void goBack();

    void goBackOrForward(int i);

    void stopLoading();
}
