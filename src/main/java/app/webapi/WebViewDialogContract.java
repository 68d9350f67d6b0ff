package app.webapi;

/**
 * A dialog that shows one web page.
 */
public interface WebViewDialogContract {

    void show();

    void dismiss();

    boolean isShowing();
}
