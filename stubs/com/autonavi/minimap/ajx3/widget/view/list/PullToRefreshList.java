package com.autonavi.minimap.ajx3.widget.view.list;

import android.widget.FrameLayout;

import com.autonavi.minimap.ajx3.widget.property.WidgetProperty;
import com.autonavi.minimap.ajx3.widget.view.AjxWidgetView;

import ajxcontext.IAjxContext;

/**
 * Stand-in for the AJX3 engine's list view (written from this repo's callers): a plain FrameLayout
 * that a DOM node drives through its WidgetProperty.
 */
public class PullToRefreshList extends FrameLayout implements AjxWidgetView {
    private final WidgetProperty property;

    public PullToRefreshList(IAjxContext context) {
        super(context.getNativeContext());
        property = new WidgetProperty(this, context);
    }

    @Override
    public WidgetProperty getProperty() {
        return property;
    }
}
