/*
 * Turns a byte array into hex text, two digits per byte with the high nibble first, taking the
 * digits from the lower- or upper-case table.
 */
package app.codec;

public abstract class HexUtils {

    private static final char[] LOWER = "0123456789abcdef".toCharArray();
    private static final char[] UPPER = "0123456789ABCDEF".toCharArray();

    /** Two hex digits per byte, in upper or lower case. */
    public static String toHex(byte[] bytes, boolean upperCase) {
        char[] digits = upperCase ? UPPER : LOWER;
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // The mask drops the sign bits that the shift keeps, so the byte -1 (0xFF) gives -1 >>
            // 4 = -1, masked to 15, and is written "ff".
            out[2 * i] = digits[(bytes[i] >> 4) & 0xF];
            out[2 * i + 1] = digits[bytes[i] & 0xF];
        }
        return new String(out);
    }
}
