package app.res;

import com.normerio.raffaele.R;

/**
 * Layouts of the web dialog.
 */
public abstract class ResLayouts {
    public static final int webViewDialog = R.layout.web_view_dialog;
}
