package com.autonavi.minimap.ajx3.widget.view;

import com.autonavi.minimap.ajx3.widget.property.WidgetProperty;

import ajxcontext.IAjxContext;

/**
 * Stand-in for the AJX3 engine's container (div) view (written from this repo's callers): a plain
 * AjxAbsoluteLayout that a DOM node drives through its property; its children sit at their boxes.
 * The page's root container (root) fills the page view at the root node's size.
 */
public class Container extends AjxAbsoluteLayout implements AjxWidgetView {
    private final WidgetProperty property;
    public final boolean root;

    public Container(IAjxContext context) {
        this(context, false);
    }

    public Container(IAjxContext context, boolean root) {
        super(context.getNativeContext());
        this.root = root;
        property = new WidgetProperty(this, context);
    }

    @Override
    public WidgetProperty getProperty() {
        return property;
    }
}
