package com.autonavi.jni.ajx3.dom;

/**
 * Stand-in for the AJX3 engine's DOM event (written from this repo's callers): type 35 stops a group of animations, 36 starts it.
 */
public class JsDomEventAnimationGroup extends JsDomEvent {
    public long[] animationIds;

    public JsDomEventAnimationGroup(int type, long[] animationIds) {
        super(type);
        this.animationIds = animationIds;
    }
}
