/*
 * Holder of two animation resource ids given as fixed literal values.
 */
package app.resource.ids;

public abstract class AnimResIds {
    public static int animResA = 2131558568;
    public static int animResB = 2131558569;
}
