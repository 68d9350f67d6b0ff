package callback;

import android.view.View;

/**
 * Takes the result of a page opened for one (action sheet index, scanned text), or the page's
 * view once it has loaded.
 */
public interface ActionSheetCallback {

    void onResult(Object result);

    default void onLoaded(View view) {
    }
}
