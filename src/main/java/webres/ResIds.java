package webres;

import com.normerio.raffaele.R;

/**
 * Views of the web view page (layout webview_page).
 */
public abstract class ResIds {
    public static final int status_bar = R.id.status_bar;
    public static final int navigator_bar = R.id.navigator_bar;
    public static final int title_bar = R.id.title_bar;
    public static final int webview_container = R.id.webview_container;
}
