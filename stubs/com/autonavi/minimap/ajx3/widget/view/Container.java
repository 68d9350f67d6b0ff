package com.autonavi.minimap.ajx3.widget.view;

import android.widget.AbsoluteLayout;

import com.autonavi.minimap.ajx3.widget.property.WidgetProperty;

import ajxcontext.IAjxContext;

/**
 * Stand-in for the AJX3 engine's container (div) view (written from this repo's callers): a plain
 * AbsoluteLayout that a DOM node drives through its WidgetProperty.
 */
public class Container extends AbsoluteLayout implements AjxWidgetView {
    private final WidgetProperty property;

    public Container(IAjxContext context) {
        super(context.getNativeContext());
        property = new WidgetProperty(this, context);
    }

    @Override
    public WidgetProperty getProperty() {
        return property;
    }

    @Override
    public LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0, 0);
    }
}
