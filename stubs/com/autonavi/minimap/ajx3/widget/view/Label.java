package com.autonavi.minimap.ajx3.widget.view;

import android.widget.TextView;

import com.autonavi.minimap.ajx3.widget.property.WidgetProperty;

import ajxcontext.IAjxContext;

/**
 * Stand-in for the AJX3 engine's label view (written from this repo's callers): a plain TextView
 * that a DOM node drives through its property; it shows its "value" attribute.
 */
public class Label extends TextView implements AjxWidgetView {
    private final WidgetProperty property;

    public Label(IAjxContext context) {
        super(context.getNativeContext());
        property = new WidgetProperty(this, context) {
            @Override
            public void updateAttribute(String key, Object value) {
                if ("value".equals(key)) {
                    setText(value == null ? "" : String.valueOf(value));
                }
            }
        };
    }

    @Override
    public WidgetProperty getProperty() {
        return property;
    }
}
