package com.autonavi.minimap.ajx3.widget.view;

import android.widget.ImageView;

import com.autonavi.minimap.ajx3.widget.property.WidgetProperty;

import ajxcontext.IAjxContext;

/**
 * Stand-in for the AJX3 engine's image view (written from this repo's callers): a plain ImageView
 * that a DOM node drives through its WidgetProperty.
 */
public class Image extends ImageView implements AjxWidgetView {
    private final WidgetProperty property;

    public Image(IAjxContext context) {
        super(context.getNativeContext());
        property = new WidgetProperty(this, context);
    }

    @Override
    public WidgetProperty getProperty() {
        return property;
    }
}
