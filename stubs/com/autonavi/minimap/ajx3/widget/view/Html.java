package com.autonavi.minimap.ajx3.widget.view;

import android.widget.TextView;

import com.autonavi.minimap.ajx3.widget.property.WidgetProperty;

import ajxcontext.IAjxContext;

/**
 * Stand-in for the AJX3 engine's rich text (html) view (written from this repo's callers): a plain
 * TextView that a DOM node drives through its WidgetProperty.
 */
public class Html extends TextView implements AjxWidgetView {
    private final WidgetProperty property;

    public Html(IAjxContext context) {
        super(context.getNativeContext());
        property = new WidgetProperty(this, context);
    }

    @Override
    public WidgetProperty getProperty() {
        return property;
    }
}
