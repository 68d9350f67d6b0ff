package app.res;

import com.normerio.raffaele.R;

/**
 * Styles of the web dialog.
 */
public abstract class ResStyles {
    public static final int dialogAnimation = R.style.WebDialogAnimation;
}
