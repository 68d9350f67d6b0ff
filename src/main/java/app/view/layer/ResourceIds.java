/*
 * Holds one layout resource id in a mutable static field.
 */
package app.view.layer;

public abstract class ResourceIds {
    public static int layoutResId = 2130903434;
}
