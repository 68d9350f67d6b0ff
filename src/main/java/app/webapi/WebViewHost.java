package app.webapi;

import android.app.Activity;

/**
 * The web view component: web dialogs, and the file chooser that web pages use.
 */
public interface WebViewHost {

    WebViewDialogContract createWebViewDialog(Activity activity, String url);

    FileChooser getFileChooser();

    void setFileChooser(FileChooser fileChooser);
}
