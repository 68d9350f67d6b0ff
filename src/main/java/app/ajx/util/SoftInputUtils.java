package app.ajx.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

public abstract class SoftInputUtils {

    /**
     * A web root asks for the keyboard to be visible, anything else for hidden. Only the state
     * bits change and the adjust bits stay.
     */
    public static void setResizeForKeyboard(Activity activity, boolean isWebRoot) {
        int state = isWebRoot
            ? WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
            : WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN;

        setWindowSoftInputState(activity.getWindow(), state);
    }

    /**
     * Both setters lock the class, so a state change and an adjust change cannot interleave their
     * read-modify-write.
     */
    public static synchronized void setWindowSoftInputAdjust(Window window, int softInputAdjust) {
        WindowManager.LayoutParams params = window.getAttributes();
        int softInputMode = params.softInputMode;
        // Only the adjust bits of the argument are used, and the window's state bits are kept. The
        // call is skipped when nothing would change.
        int adjust = WindowManager.LayoutParams.SOFT_INPUT_MASK_ADJUST & softInputAdjust;
        if ((softInputMode & WindowManager.LayoutParams.SOFT_INPUT_MASK_ADJUST) == adjust) {
            return;
        }
        window.setSoftInputMode(adjust | (softInputMode & WindowManager.LayoutParams.SOFT_INPUT_MASK_STATE));
    }

    public static synchronized void setWindowSoftInputState(Window window, int softInputState) {
        int softInputMode = window.getAttributes().softInputMode;
        int state = WindowManager.LayoutParams.SOFT_INPUT_MASK_STATE & softInputState;
        if ((softInputMode & WindowManager.LayoutParams.SOFT_INPUT_MASK_STATE) == state) {
            return;
        }
        // Only the state bits are replaced and the adjust bits are kept. Bits outside the two
        // masks are not carried over.
        window.setSoftInputMode((WindowManager.LayoutParams.SOFT_INPUT_MASK_STATE & softInputState) | (softInputMode & WindowManager.LayoutParams.SOFT_INPUT_MASK_ADJUST));
    }

    public static void hideKeyboard(View view) {
        if (view == null) {
            return;
        }
        try {
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // Hides only while an input method is active. Any exception is printed and swallowed.
            if (imm != null && imm.isActive()) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
