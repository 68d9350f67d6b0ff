/*
 * Holds three int identifiers as plain static literals; since they are not final, any code can
 * reassign them.
 */
package permission;

public abstract class IconResources {

    public static int container = 0x7f080087;

    public static int desc = 0x7f080204;

    public static int title = 0x7f080206;
}
