/*
 * Hides the soft keyboard for an activity by asking the input method service to close it from the
 * window of the currently focused view.
 */
package com.normerio.raffaele.pages.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtil {

    /**
     * 隐藏输入法
     *
     * @param activity
     */
    public static void hideInputMethod(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // getSystemService may return null, and in that case the method returns without doing
        // anything.
        if (imm == null) {
            return;
        }
        // The window token comes from the focused view. With no focused view there is no token, so
        // the keyboard is left as it is.
        final View currentFocusView = activity.getCurrentFocus();
        if (currentFocusView != null) {
            imm.hideSoftInputFromWindow(currentFocusView.getWindowToken(), 0);
        }
    }

}
