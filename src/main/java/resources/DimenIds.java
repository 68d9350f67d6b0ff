/*
 * Integer ids in mutable static fields; suggestionItemHeight copies R.dimen.album_item_height when
 * the class initializes.
 */
package resources;

public abstract class DimenIds {
    public static int suggestionItemHeight = com.normerio.raffaele.R.dimen.album_item_height;

    public static int dimen_7f060051 = 0x7f060051;
    public static int dimen_7f06009d = 0x7f06009d;
    public static int dimen_7f06009e = 0x7f06009e;
}
