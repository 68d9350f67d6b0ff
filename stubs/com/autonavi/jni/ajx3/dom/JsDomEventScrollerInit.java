package com.autonavi.jni.ajx3.dom;

/**
 * Stand-in for the AJX3 engine's DOM event (written from this repo's callers): type 25, the content of a scroller element: node is the element whose children it scrolls, with their layout.
 */
public class JsDomEventScrollerInit extends JsDomEvent {
    /** The scroller element. */
    public long nodeId;
    public JsDomNode node;

    public JsDomEventScrollerInit(long nodeId, JsDomNode node) {
        super(25);
        this.nodeId = nodeId;
        this.node = node;
    }
}
