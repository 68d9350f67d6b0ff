/*
 * Presents a transparent page with a title, a list of option labels and a cancel button, all
 * configured from a JSON string and a callback object passed in the page arguments.
 * onPageViewCreated fixes the order: the arguments are parsed first, so that initViews and
 * initData can read the title, cancel text and labels that parsing fills in. A list tap, the
 * cancel button and the back key all go through callback, which reports an int to the stored
 * callback and then closes the page.
 */
package com.normerio.raffaele.jsaction.sheet;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.normerio.raffaele.pages.fragmentcontainer.page.AbstractBasePage;
import com.normerio.raffaele.pages.fragmentcontainer.page.PageBundle;
import com.normerio.raffaele.pages.fragmentcontainer.page.PageTheme;

import app.actionsheet.ActionSheetAdapter;
import app.actionsheet.ActionSheetPresenter;
import app.jsbridge.actions.ButtonResIds;
import app.jsbridge.actions.TextResIds;
import app.util.DebugLog;

import callback.ActionSheetCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Transparent page that shows an action sheet and reports the chosen item.
 */
public class CommonActionSheetPage extends AbstractBasePage<ActionSheetPresenter> implements PageTheme.Transparent {

    /**
     * Reported when the JSON argument parses to null. A list tap reports its zero-based position,
     * and cancel or back reports -1.
     */
    public static final int RESULT_PARAMS_ERROR = -2;
    public static final String KEY_DATA = "data";
    public static final String KEY_CALLBACK = "callback";

    private ListView mListView;
    private List<String> mTitleList;
    private String mTitleText;
    private String mCancelText;
    private ActionSheetCallback mCallback;

    /**
     * Returns the selected value and closes the current page.
     *
     * @param which the chosen item index, or a result code
     */
    private void callback(int which) {
        // The result is reported before finish so the receiver gets it even though the page is
        // closing. With a null callback the page just closes.
        if (mCallback != null) mCallback.onResult(which);
        finish();
    }

    /**
     * Get data set on ActionSheetPage.
     */
    private void getPrebuiltData() {
        // With no arguments every field stays null, so the adapter is handed a null list and the
        // cancel button uses its default label.
        PageBundle arguments = getArguments();
        if (arguments == null) return;
        // Pre-set to an empty list so that a failure caught below still leaves the adapter a
        // non-null list. A successful parse replaces it with the parsed labels, which may
        // themselves be null.
        mTitleList = new ArrayList<>();
        try {
            mCallback = (ActionSheetCallback) arguments.getObject(KEY_CALLBACK);
            String data = arguments.getString(KEY_DATA);
            SheetParam fromAjx = SheetParam.parse(data);
            if (fromAjx == null) {
                this.callback(RESULT_PARAMS_ERROR);
                return;
            }
            mTitleText = fromAjx.getTitle();
            mCancelText = fromAjx.getCancelButtonTitle();
            mTitleList = fromAjx.getOtherButtonTitles();
        } catch (Exception e) {
            // Any exception, including a failed cast of the callback object, is logged. The fields
            // keep whatever had been set before it.
            DebugLog.logThrowable(e);
        }
    }

    /**
     * Binds the adapter and the item clicks to the list.
     */
    private void initData() {
        mListView.setAdapter(new ActionSheetAdapter(mTitleList));
        // which is the position in the list, so tapping the first label reports 0.
        mListView.setOnItemClickListener((parent, view, which, id) -> this.callback(which));
    }

    private void initViews(View rootView) {
        mListView = rootView.findViewById(ButtonResIds.list);

        TextView mTitleView = rootView.findViewById(ButtonResIds.title);
        View mTitleRim = rootView.findViewById(ButtonResIds.titleRim);
        Button mCancel = rootView.findViewById(ButtonResIds.cancel);
        // A missing or empty cancel text falls back to a fixed default label.
        mCancel.setText((mCancelText != null && !mCancelText.isEmpty()) ? mCancelText : "取消");
        // Without a title, both the title text and the titleRim view are hidden, so no empty
        // header space remains.
        if (!TextUtils.isEmpty(mTitleText)) {
            mTitleView.setText(mTitleText);
        } else {
            mTitleView.setVisibility(View.GONE);
            mTitleRim.setVisibility(View.GONE);
        }

        // Cancel reports -1, the same code as the back key.
        mCancel.setOnClickListener(v -> callback(-1));
    }

    @Override
    public ActionSheetPresenter createPresenter() {
        return new ActionSheetPresenter(this);
    }

    @Override
    public void onCreate(Context context) {
        super.onCreate(context);
        setContentView(TextResIds.pageActionSheet);
    }

    public boolean onPageKeyDown(int keyCode, KeyEvent event) {
        // "返回"的回调
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            this.callback(-1);
            return true;
        }
        return false;
    }

    public void onPageViewCreated() {
        // Must run before the views are bound, since initViews and initData read the fields it
        // fills.
        getPrebuiltData();
        View rootView = this.getContentView();
        initViews(rootView);
        initData();
    }

}
