package app.util;

import android.content.Context;

public abstract class DensityUtil {

    /** Density-independent pixels to the screen's pixels, rounded. */
    public static int dp2px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
