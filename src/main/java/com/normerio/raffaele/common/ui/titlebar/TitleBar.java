package com.normerio.raffaele.common.ui.titlebar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normerio.raffaele.R;

import app.util.DensityUtil;

/**
 * The title bar of the web view page: a back button, a close button ("ex back", item
 * {@link #ITEM_EX_BACK}) beside it, and the title in the middle.
 */
public class TitleBar extends RelativeLayout {

    /** The close button, hidden until a page asks for it. */
    public static final int ITEM_EX_BACK = 2;

    private static final int DARK_TEXT = Color.parseColor("#222222");
    private static final int LIGHT_TEXT = Color.WHITE;

    private final ImageView mBack;
    private final TextView mExBack;
    private final TextView mTitle;

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        int height = DensityUtil.dp2px(context, 44);
        LinearLayout left = new LinearLayout(context);
        left.setGravity(Gravity.CENTER_VERTICAL);
        mBack = new ImageView(context);
        mBack.setId(R.id.title_bar_back);
        mBack.setImageResource(R.drawable.title_bar_back);
        mBack.setScaleType(ImageView.ScaleType.CENTER);
        mBack.setContentDescription(context.getString(R.string.title_bar_back));
        left.addView(mBack, new LinearLayout.LayoutParams(height, height));
        mExBack = new TextView(context);
        mExBack.setId(R.id.title_bar_close);
        mExBack.setText(R.string.title_bar_close);
        mExBack.setGravity(Gravity.CENTER);
        left.addView(mExBack, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, height));
        addView(left, new LayoutParams(LayoutParams.WRAP_CONTENT, height));

        mTitle = new TextView(context);
        mTitle.setId(R.id.title_bar_title);
        mTitle.setSingleLine(true);
        mTitle.setEllipsize(TextUtils.TruncateAt.END);
        mTitle.setGravity(Gravity.CENTER);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, height);
        titleParams.addRule(CENTER_HORIZONTAL);
        titleParams.leftMargin = titleParams.rightMargin = 2 * height;
        addView(mTitle, titleParams);
        setTitleStyle(true);
    }

    public void setTitle(CharSequence title) {
        mTitle.setText(title);
    }

    public void setTitleTextColor(int color) {
        mTitle.setTextColor(color);
        mExBack.setTextColor(color);
    }

    /** Dark text for a light bar, or white text for a dark one. */
    public void setTitleStyle(boolean darkText) {
        setTitleTextColor(darkText ? DARK_TEXT : LIGHT_TEXT);
    }

    /** Replaces the back button's icon. */
    public void setBackImg(Bitmap bitmap) {
        mBack.setImageBitmap(bitmap);
    }

    /** Shows or hides an item of the bar; the bar has no other item than the close button. */
    public void setItemVisibility(int item, int visibility) {
        if (item == ITEM_EX_BACK) {
            mExBack.setVisibility(visibility);
        }
    }

    public void setChildVisibility(int item, int visibility) {
        setItemVisibility(item, visibility);
    }

    public void setOnBackClickListener(View.OnClickListener listener) {
        mBack.setOnClickListener(listener);
    }

    public void setOnExBackClickListener(View.OnClickListener listener) {
        mExBack.setOnClickListener(listener);
    }
}
