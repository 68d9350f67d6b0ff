/*
 * Integer resource ids kept in public static non-final fields, so they are not compile-time
 * constants and can be reassigned.
 */
package resources;

public abstract class AttrIds {

    public static int attr_7f03002c = 0x7f03002c;
    public static int attr_7f03002f = 0x7f03002f;
    public static int attr_7f03006d = 0x7f03006d;
    public static int attr_7f030129 = 0x7f030129;
    public static int attr_7f03012a = 0x7f03012a;
    public static int attr_7f03012b = 0x7f03012b;
    public static int attr_7f03017f = 0x7f03017f;
}
