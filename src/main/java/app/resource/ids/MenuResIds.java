/*
 * Holder of two menu resource ids given as fixed literal values.
 */
package app.resource.ids;

public abstract class MenuResIds {
    public static int menuResA = 2131624310;
    public static int menuResB = 2131624316;
}
