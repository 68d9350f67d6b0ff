package app.ajx2;

import android.content.res.Resources;

/**
 * The screen's orientation as pages ask for it.
 */
public class OrientationHelper {
    private static final OrientationHelper INSTANCE = new OrientationHelper();

    public static OrientationHelper getInstance() {
        return INSTANCE;
    }

    /** Configuration.ORIENTATION_PORTRAIT (1) or ORIENTATION_LANDSCAPE (2), as the screen is now. */
    public int getOrientation() {
        return Resources.getSystem().getConfiguration().orientation;
    }
}
