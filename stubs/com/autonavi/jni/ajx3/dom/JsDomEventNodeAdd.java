package com.autonavi.jni.ajx3.dom;

/**
 * Stand-in for the AJX3 engine's DOM event (written from this repo's callers): type 2, an element appended to the children of its parent.
 */
public class JsDomEventNodeAdd extends JsDomEvent {
    public long parentId;
    public JsDomNode node;

    public JsDomEventNodeAdd(long parentId, JsDomNode node) {
        super(2);
        this.parentId = parentId;
        this.node = node;
    }
}
