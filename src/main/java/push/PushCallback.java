/*
 * Receives a push token, a disabled signal, or tagged JSON reports and errors.
 */
package push;

/**
 * 推送回调
 */

public interface PushCallback {

    void onToken(String token);
    void onReport(int tag, String content);
    void onDisabled();
    void onError(int tag, String content);
}
