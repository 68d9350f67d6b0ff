/*
 * Holder of text resource ids given as fixed literals, plus the action sheet and sheet item
 * layouts taken from R.
 */
package app.jsbridge.actions;

import com.normerio.raffaele.R;

public abstract class TextResIds {
    public static int textResA = 2131427359;
    public static int textResB = 2131427380;
    public static int textResC = 2131427404;
    public static int itemLayout = R.layout.action_sheet_item;
    public static int pageActionSheet = R.layout.page_action_sheet;
}
