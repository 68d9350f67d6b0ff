package com.autonavi.jni.ajx3.dom;

/**
 * Stand-in for the AJX3 engine's DOM event (written from this repo's callers): types 27 to 34 (init, may-play, stop, play, update, pause, resume, start) of one animation of an element; a node id of 0 leaves the element to the animation.
 */
public class JsDomEventAnimation extends JsDomEvent {
    public long nodeId;
    public long animationId;

    public JsDomEventAnimation(int type, long nodeId, long animationId) {
        super(type);
        this.nodeId = nodeId;
        this.animationId = animationId;
    }
}
