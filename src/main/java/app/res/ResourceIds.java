/*
 * Holds one mutable static resource id that any code can read or reassign.
 */
package app.res;

public abstract class ResourceIds {

    public static int resourceId = 2131558544;

}
