package com.autonavi.jni.ajx3.dom;

/**
 * Stand-in for the AJX3 engine's DOM event (written from this repo's callers): type 12, the whole data of a list element.
 */
public class JsDomEventListInit extends JsDomEvent {
    /** The list element. */
    public long nodeId;
    public JsDomList list;

    public JsDomEventListInit(long nodeId, JsDomList list) {
        super(12);
        this.nodeId = nodeId;
        this.list = list;
    }
}
