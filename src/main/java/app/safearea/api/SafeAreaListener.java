/*
 * Callback that receives the new safe area insets: left, top, right and bottom.
 */
package app.safearea.api;

public interface SafeAreaListener {

    void onSafeAreaChanged(int left, int top, int right, int bottom);
}
