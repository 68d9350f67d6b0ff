/*
 * Holder of int resource ids for buttons and an action sheet. The lettered fields are fixed
 * literal values, while the sheet fields take their ids from the generated R class.
 */
package app.jsbridge.actions;

import com.normerio.raffaele.R;

public abstract class ButtonResIds {
    public static int buttonResA = 2131230842;
    public static int buttonResB = 2131230901;
    public static int buttonResC = 2131230927;
    public static int buttonResD = 2131230975;
    public static int buttonResE = 2131230981;
    public static int buttonResF = 2131231239;
    public static int buttonResG = 2131231240;
    public static int buttonResH = 2131231250;
    public static int buttonResI = 2131231311;
    /**
     * These five ids name the sheet's item text, list, title, title rim and cancel views.
     */
    public static int itemText = R.id.sheetItemText;
    public static int list = R.id.sheetList;
    public static int title = R.id.sheetTitle;
    public static int titleRim = R.id.sheetTitleRim;
    public static int cancel = R.id.sheetCancel;
}
