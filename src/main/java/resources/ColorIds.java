/*
 * Three integer ids held in mutable public static fields.
 */
package resources;

public abstract class ColorIds {

    public static int color_7f05015d = 0x7f05015d;
    public static int color_7f05015e = 0x7f05015e;
    public static int color_7f05015f = 0x7f05015f;
}
