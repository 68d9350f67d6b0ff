/*
 * Fifteen literal integer ids held in public static non-final fields, each equal to the hex in its
 * name.
 */
package resources;

public abstract class StringIds {

    /**
     * Being literals, these match the generated resource ids only while the resource table keeps
     * assigning these same numbers.
     */
    public static int string_7f0d008f = 0x7f0d008f;
    public static int string_7f0d0094 = 0x7f0d0094;
    public static int string_7f0d0095 = 0x7f0d0095;
    public static int string_7f0d0097 = 0x7f0d0097;
    public static int string_7f0d00a7 = 0x7f0d00a7;
    public static int string_7f0d00ac = 0x7f0d00ac;
    public static int string_7f0d00ad = 0x7f0d00ad;
    public static int string_7f0d00ae = 0x7f0d00ae;
    public static int string_7f0d00b0 = 0x7f0d00b0;
    public static int string_7f0d00b1 = 0x7f0d00b1;
    public static int string_7f0d00b3 = 0x7f0d00b3;
    public static int string_7f0d00be = 0x7f0d00be;
    public static int string_7f0d00bf = 0x7f0d00bf;
    public static int string_7f0d00c0 = 0x7f0d00c0;
    public static int string_7f0d00c1 = 0x7f0d00c1;
}
