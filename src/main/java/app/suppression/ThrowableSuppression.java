/*
 * Attaches a suppressed exception to a cause. It uses Throwable.addSuppressed when the platform
 * level is 19 or above or unknown, and the Kotlin base implementation otherwise. BuildInfo reads
 * android.os.Build.VERSION.SDK_INT by reflection once, when the class loads.
 */
package app.suppression;

import kotlin.internal.PlatformImplementations;

import kotlin.jvm.internal.Intrinsics;

public class ThrowableSuppression extends PlatformImplementations {
    @Override
    public void addSuppressed(final Throwable t, final Throwable t2) {
        Intrinsics.checkNotNullParameter(t, "cause");
        Intrinsics.checkNotNullParameter(t2, "exception");
        if (this.isSdkAtLeast(19)) {
            t.addSuppressed(t2);
        }
        else {
            super.addSuppressed(t, t2);
        }
    }

    public final boolean isSdkAtLeast(final int n) {
        final Integer sdkInt = ThrowableSuppression.BuildInfo.sdkInt;
        // An unknown level counts as supported: with sdkInt null, isSdkAtLeast(19) returns true;
        // with 18 it returns false.
        return sdkInt == null || sdkInt >= n;
    }

    public static final class BuildInfo
    {
        public static final BuildInfo INSTANCE;
        public static final Integer sdkInt;
        
        static {
            INSTANCE = new BuildInfo();
            Integer value = null;
            try {
                final Object rawValue = Class.forName("android.os.Build$VERSION").getField("SDK_INT").get(null);
                Object intValue;
                if (rawValue instanceof Integer) {
                    intValue = rawValue;
                }
                else {
                    intValue = null;
                }
                value = (Integer)intValue;
            }
            catch (final Throwable t) {
                // SDK_INT not available
            }
            // A missing, non-Integer or non-positive value all become null, as on a JVM without
            // Android classes.
            if (value == null || value <= 0) {
                value = null;
            }
            sdkInt = value;
        }
    }
}
