/*
 * A ScrollView whose height can be capped. When maxHeight is positive, onMeasure replaces the
 * parent's height spec with an AT_MOST limit of maxHeight pixels. A zero or negative value leaves
 * measuring unchanged.
 */
package com.normerio.raffaele.common.ui.alert;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public class MaxHeightScrollView extends ScrollView {

    public int maxHeight = -1;

    public MaxHeightScrollView(Context context) {
        super(context);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (this.maxHeight > 0) {
            // Integer.MIN_VALUE equals MeasureSpec.AT_MOST. With maxHeight 600, content 900 px
            // tall measures 600, and content 400 px tall measures 400. The parent's own limit is
            // dropped.
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(this.maxHeight, Integer.MIN_VALUE);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public MaxHeightScrollView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public MaxHeightScrollView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    public void setMaxHeight(int maxHeight) {
        // Only stores the value. It takes effect at the next measure pass.
        this.maxHeight = maxHeight;
    }
}
