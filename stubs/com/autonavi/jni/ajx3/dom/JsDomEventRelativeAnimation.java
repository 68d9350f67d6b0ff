package com.autonavi.jni.ajx3.dom;

/**
 * Stand-in for the AJX3 engine's DOM event (written from this repo's callers): types 37 (add an animation driven by an element), 38 (start it on an element), 39 (take an element out of it) and 40 (cancel it) of a relative animation.
 */
public class JsDomEventRelativeAnimation extends JsDomEvent {
    public long nodeId;
    public long animationId;
    public JsDomRelativeAnimation relativeAnimation;

    public JsDomEventRelativeAnimation(int type, long nodeId, long animationId, JsDomRelativeAnimation relativeAnimation) {
        super(type);
        this.nodeId = nodeId;
        this.animationId = animationId;
        this.relativeAnimation = relativeAnimation;
    }
}
