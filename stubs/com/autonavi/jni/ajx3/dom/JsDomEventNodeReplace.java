package com.autonavi.jni.ajx3.dom;

/**
 * Stand-in for the AJX3 engine's DOM event (written from this repo's callers): type 4, an element put in the place of another.
 */
public class JsDomEventNodeReplace extends JsDomEvent {
    /** The element that goes. */
    public long oldNodeId;
    /** The element that takes its place. */
    public JsDomNode node;

    public JsDomEventNodeReplace(long oldNodeId, JsDomNode node) {
        super(4);
        this.oldNodeId = oldNodeId;
        this.node = node;
    }
}
