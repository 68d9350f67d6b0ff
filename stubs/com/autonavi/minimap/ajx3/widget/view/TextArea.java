package com.autonavi.minimap.ajx3.widget.view;

import ajxcontext.IAjxContext;

/**
 * Stand-in for the AJX3 engine's textarea view (written from this repo's callers): the input
 * view on several lines.
 */
public class TextArea extends Input {

    public TextArea(IAjxContext context) {
        super(context);
        setSingleLine(false);
    }
}
