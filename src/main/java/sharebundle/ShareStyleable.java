package sharebundle;

import com.normerio.raffaele.R;

/**
 * The attributes of the share dialog's SimpleList, and the index of each in them.
 */
public abstract class ShareStyleable {
    public static final int[] simpleList = R.styleable.SimpleList;
    public static final int simpleListDividerColor = R.styleable.SimpleList_simpleListDividerColor;
    public static final int simpleListDividerWidth = R.styleable.SimpleList_simpleListDividerWidth;
    public static final int simpleListItemLayout = R.styleable.SimpleList_simpleListItemLayout;
}
