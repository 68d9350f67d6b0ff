package com.autonavi.minimap.ajx3.widget.view;

import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;

import com.autonavi.minimap.ajx3.widget.property.WidgetProperty;

import ajxcontext.IAjxContext;

/**
 * Stand-in for the AJX3 engine's horizontal scroller view (written from this repo's callers): a
 * plain HorizontalScrollView that a DOM node drives through its WidgetProperty.
 */
public class HorizontalScroller extends HorizontalScrollView implements AjxWidgetView {
    private final WidgetProperty property;

    public HorizontalScroller(IAjxContext context) {
        super(context.getNativeContext());
        property = new WidgetProperty(this, context);
    }

    @Override
    public WidgetProperty getProperty() {
        return property;
    }

    public FrameLayout.LayoutParams createDefaultLayoutParams() {
        return new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
    }
}
