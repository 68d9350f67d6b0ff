package res;

import com.normerio.raffaele.R;

/**
 * Views of the web page container (layout web_page) and of its certificate dialog.
 */
public abstract class ResIds {
    public static final int refreshButton = R.id.refreshButton;
    public static final int webContainer = R.id.webContainer;
    public static final int progressBar = R.id.progressBar;
    public static final int errorContainer = R.id.errorContainer;
    public static final int loadingView = R.id.loadingView;
    public static final int bottomBar = R.id.bottomBar;
    public static final int sslCancelButton = R.id.sslCancelButton;
    public static final int sslConfirmButton = R.id.sslConfirmButton;
}
