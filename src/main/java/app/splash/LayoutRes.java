/*
 * Holds a layout resource id, assigned once when the class loads.
 */
package app.splash;

public abstract class LayoutRes {

    public static int resourceId;

    static {
        resourceId = 2131427384;
    }

}
