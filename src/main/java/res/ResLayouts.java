package res;

import com.normerio.raffaele.R;

/**
 * Layouts of the web page container.
 */
public abstract class ResLayouts {
    public static final int webPage = R.layout.web_page;
    public static final int sslErrorDialog = R.layout.ssl_error_dialog;
}
