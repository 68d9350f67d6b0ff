package app.webapi;

import java.util.List;

/**
 * Picks files for a web page's file input.
 */
public interface FileChooser {

    /**
     * @param mode the web chooser mode (0 = one file)
     * @param captureEnabled whether the page asks for the camera
     */
    void showChooser(int mode, CharSequence title, String[] acceptTypes, boolean captureEnabled, Callback callback);

    interface Callback {
        /** Code 0 delivers the picked files; any other code means nothing was picked. */
        void onPicked(int code, List files);
    }
}
