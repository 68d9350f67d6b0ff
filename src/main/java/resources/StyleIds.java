/*
 * Two literal integer ids held in mutable public static fields.
 */
package resources;

public abstract class StyleIds {

    public static int style_7f0e00a2 = 0x7f0e00a2;
    public static int style_7f0e00a3 = 0x7f0e00a3;
}
