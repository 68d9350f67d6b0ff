/*
 * Builds a loading display by inflating one of two layouts into this LinearLayout and then finding
 * its progress view. Each constructor runs readAttributes, which settles loadingType, inflates,
 * then calls findViews, in that order.
 */
package com.normerio.raffaele.common.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import app.resource.ids.DrawableResIds;
import app.resource.ids.StyleableResIds;
import app.resource.ids.ViewResIds;

/**
 * 说明：
 * 加载界面显示控件
 */
public class LoadingView extends LinearLayout {

    public ProgressView progressView;

    public int loadingType;

    public LoadingView(Context context, int loadingType) {
        super(context);
        readAttributes(context, null, loadingType);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs, 0);
    }

    /**
     * 加载布局
     */
    public final void inflateLayout(){
        LayoutInflater inflater = LayoutInflater.from(this.getContext());
        // Type 0 inflates the default layout and type 1 the alternate one. Any other value
        // inflates nothing, and progressView is then not found.
        if(loadingType == 0) {
            inflater.inflate(ViewResIds.loadingDefault, this, true);
        } else if(loadingType == 1){
            inflater.inflate(ViewResIds.loadingAlternate, this, true);
        }
    }

    /**
     * 读取配置信息
     * @param attrs 属性集合
     */
    public final void readAttributes(Context context, AttributeSet attrs, int loadingType) {
        this.loadingType = loadingType;
        // When XML attributes are given, their type value replaces the argument and defaults to 0
        // if absent. Both XML constructors pass 0 anyway.
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableResIds.loadingView);
            this.loadingType = typedArray.getInt(StyleableResIds.loadingViewType, 0);
            typedArray.recycle();
        }
        inflateLayout();
        findViews();
    }

    /**
     * 找到控件
     */
    public final void findViews() {
        // Must run after inflateLayout, because the view exists only once the layout has been
        // inflated.
        progressView = findViewById(DrawableResIds.progressView);
    }
}
