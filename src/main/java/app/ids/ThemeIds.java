/*
 * Holds a single static int id, set to a fixed value when the class loads.
 */
package app.ids;

public abstract class ThemeIds
{
    public static int themeId;
    
    static {
        ThemeIds.themeId = 2130903592;
    }
}
