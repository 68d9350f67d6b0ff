/*
 * Holder of two text style resource ids given as fixed literal values.
 */
package app.jsbridge.actions;

public abstract class TextStyleResIds {
    public static int textStyleResA = 2131558547;
    public static int textStyleResB = 2131558642;
}
