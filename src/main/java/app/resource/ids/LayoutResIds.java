/*
 * Holder of eleven layout resource ids given as fixed literal values; the fields are public and
 * not final, so any code can reassign them at runtime.
 */
package app.resource.ids;

public abstract class LayoutResIds {

    public static int layoutResA = 2131099730;
    public static int layoutResB = 2131099731;
    public static int layoutResC = 2131099732;
    public static int layoutResD = 2131099769;
    public static int layoutResE = 2131099773;
    public static int layoutResF = 2131099839;
    public static int layoutResG = 2131099852;
    public static int layoutResH = 2131099853;
    public static int layoutResI = 2131099859;
    public static int layoutResJ = 2131099864;
    public static int layoutResK = 2131099865;
}
