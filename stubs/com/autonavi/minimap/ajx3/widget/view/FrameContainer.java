package com.autonavi.minimap.ajx3.widget.view;

import ajxcontext.IAjxContext;

/**
 * Stand-in for the AJX3 engine's frame view (written from this repo's callers): a container whose
 * children stack; which of them shows is the frame node's business.
 */
public class FrameContainer extends Container {

    public FrameContainer(IAjxContext context) {
        super(context);
    }
}
