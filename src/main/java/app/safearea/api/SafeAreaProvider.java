package app.safearea.api;

import android.graphics.Rect;

/**
 * The window's safe area insets, in px.
 */
public interface SafeAreaProvider {

    Rect getSafeArea();

    void registerSafeAreaChangedListener(SafeAreaListener listener);

    void unRegisterSafeAreaChangedListener(SafeAreaListener listener);
}
