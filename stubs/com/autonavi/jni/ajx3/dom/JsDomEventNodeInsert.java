package com.autonavi.jni.ajx3.dom;

/**
 * Stand-in for the AJX3 engine's DOM event (written from this repo's callers): type 3, an element inserted among the children of its parent at an index.
 */
public class JsDomEventNodeInsert extends JsDomEvent {
    public long parentId;
    public JsDomNode node;
    public int index;

    public JsDomEventNodeInsert(long parentId, JsDomNode node, int index) {
        super(3);
        this.parentId = parentId;
        this.node = node;
        this.index = index;
    }
}
