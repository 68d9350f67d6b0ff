package app.res;

import com.normerio.raffaele.R;

/**
 * Views of the web dialog and of the web view page's title bar.
 */
public abstract class ResIds {
    public static final int closeButton = R.id.closeButton;
    public static final int titleText = R.id.titleText;
    public static final int webContainer = R.id.dialogWebContainer;
    public static final int titleBar = R.id.title_bar;
    public static final int titleBarDivider = R.id.titleBarDivider;
}
