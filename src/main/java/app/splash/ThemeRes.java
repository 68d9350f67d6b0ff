/*
 * Holds a theme resource id, assigned once when the class loads.
 */
package app.splash;

public abstract class ThemeRes {

    public static int resourceId;

    static {
        resourceId = 2131624216;
    }

}
