/*
 * Callback that takes any number of values, and CallbackWebBridge passes it one string.
 */
package app.jsbridge;

/**
 * 方法回调
 */
public interface JsCallback {
    Object callback(Object... values);
}
