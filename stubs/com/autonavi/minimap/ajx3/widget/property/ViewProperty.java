package com.autonavi.minimap.ajx3.widget.property;

import android.view.View;

import ajxcontext.IAjxContext;

/**
 * Stand-in for the property of the AJX3 engine's own views (written from this repo's callers): the
 * widget property as it is (box, padding, display, and what the node set).
 */
public class ViewProperty extends WidgetProperty {

    public ViewProperty(View view, IAjxContext context) {
        super(view, context);
    }
}
