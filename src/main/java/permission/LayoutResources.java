/*
 * Holds one int identifier as a non-final static literal that any code can reassign.
 */
package permission;

public abstract class LayoutResources {

    public static int layer = 0x7f0b0035;
}
