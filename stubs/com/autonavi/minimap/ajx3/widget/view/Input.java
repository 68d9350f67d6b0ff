package com.autonavi.minimap.ajx3.widget.view;

import android.widget.EditText;

import com.autonavi.minimap.ajx3.widget.property.WidgetProperty;

import ajxcontext.IAjxContext;

/**
 * Stand-in for the AJX3 engine's input view (written from this repo's callers): a plain EditText
 * that a DOM node drives through its WidgetProperty.
 */
public class Input extends EditText implements AjxWidgetView {
    private final WidgetProperty property;

    public Input(IAjxContext context) {
        super(context.getNativeContext());
        property = new WidgetProperty(this, context);
    }

    @Override
    public WidgetProperty getProperty() {
        return property;
    }
}
