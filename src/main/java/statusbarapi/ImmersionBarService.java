package statusbarapi;

import android.app.Activity;

/**
 * Status and navigation bar immersion and icon modes (dark = dark icons).
 */
public interface ImmersionBarService {

    boolean getDefaultNavigatorBarMode();

    boolean getDefaultStatusBarMode();

    void immersiveStatusBar(Activity activity, boolean immersion);

    void setNavigatorBarMode(Activity activity, boolean dark);

    void setStatusBarMode(Activity activity, boolean dark);

    /** With force false the bar changes but the other components are not told. */
    void setNavigatorBarMode(Activity activity, boolean dark, boolean force);

    void setStatusBarMode(Activity activity, boolean dark, boolean force);
}
