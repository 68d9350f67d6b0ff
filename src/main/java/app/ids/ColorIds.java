/*
 * Stores three color ids as static int fields, assigned fixed values when the class is
 * initialized.
 */
package app.ids;

public abstract class ColorIds
{
    public static int colorAccent;
    public static int colorPrimary;
    public static int colorSurface;
    
    static {
        ColorIds.colorPrimary = 2131099789;
        ColorIds.colorAccent = 2131099790;
        ColorIds.colorSurface = 2131099791;
    }
}
