package com.autonavi.jni.ajx3.dom;

/**
 * Stand-in for the AJX3 engine's DOM event (written from this repo's callers): type 5, an element taken out of its parent.
 */
public class JsDomEventNodeRemove extends JsDomEvent {
    public long nodeId;

    public JsDomEventNodeRemove(long nodeId) {
        super(5);
        this.nodeId = nodeId;
    }
}
