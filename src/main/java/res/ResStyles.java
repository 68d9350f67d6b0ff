package res;

import com.normerio.raffaele.R;

/**
 * Styles of the web page container.
 */
public abstract class ResStyles {
    public static final int sslDialogTheme = R.style.WebSslDialog;
}
