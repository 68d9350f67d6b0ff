/*
 * Gives the QR scan page's view ids from R short names for the page code to look up.
 */
package scanres;

import com.normerio.raffaele.R;

/**
 * Views of the QR scan page.
 */
public abstract class ScanIds {
    public static final int scanView = R.id.scanView;
    public static final int flashLight = R.id.scanFlashLight;
    public static final int album = R.id.scanAlbum;
    public static final int close = R.id.scanClose;
}
