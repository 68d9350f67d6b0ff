package com.autonavi.minimap.ajx3.widget.view.viewpager;

import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.autonavi.minimap.ajx3.widget.property.WidgetProperty;
import com.autonavi.minimap.ajx3.widget.view.AjxWidgetView;

import ajxcontext.IAjxContext;

/**
 * Stand-in for the AJX3 engine's pager view (written from this repo's callers): a plain ViewPager
 * that a DOM node drives through its WidgetProperty.
 */
public class AjxViewPager extends ViewPager implements AjxWidgetView {
    private final WidgetProperty property;

    public AjxViewPager(IAjxContext context) {
        super(context.getNativeContext());
        property = new WidgetProperty(this, context);
    }

    @Override
    public WidgetProperty getProperty() {
        return property;
    }

    @Override
    public ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new ViewPager.LayoutParams();
    }
}
