package webres;

import com.normerio.raffaele.R;

/**
 * Layouts of the web view page.
 */
public abstract class ResLayouts {
    public static final int webview_page = R.layout.webview_page;
}
