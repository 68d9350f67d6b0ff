package com.autonavi.minimap.ajx3.widget.view;

import android.content.Context;
import android.widget.AbsoluteLayout;

/**
 * Stand-in for the AJX3 engine's absolute layout (written from this repo's callers): children at
 * the positions their nodes give.
 */
public class AjxAbsoluteLayout extends AbsoluteLayout {

    public AjxAbsoluteLayout(Context context) {
        super(context);
    }

    @Override
    public LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0, 0);
    }
}
