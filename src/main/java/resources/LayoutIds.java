/*
 * Integer ids in mutable static fields; popupStyle and dropdownTint copy attribute ids from
 * AppCompat and the app's R when the class initializes.
 */
package resources;

public abstract class LayoutIds {
    public static int popupStyle = androidx.appcompat.R.attr.listPopupWindowStyle;
    public static int dropdownTint = com.normerio.raffaele.R.attr.albumDropdownTint;

    /**
     * Literal values, unlike the two above, do not change when the resource table is regenerated.
     */
    public static int layout_7f0b001d = 0x7f0b001d;
    public static int layout_7f0b001e = 0x7f0b001e;
    public static int layout_7f0b0023 = 0x7f0b0023;
    public static int layout_7f0b002f = 0x7f0b002f;
    public static int layout_7f0b0030 = 0x7f0b0030;
    public static int layout_7f0b0039 = 0x7f0b0039;
    public static int layout_7f0b003a = 0x7f0b003a;
    public static int layout_7f0b004d = 0x7f0b004d;
    public static int layout_7f0b004e = 0x7f0b004e;
    public static int layout_7f0b004f = 0x7f0b004f;
    public static int layout_7f0b0050 = 0x7f0b0050;
}
