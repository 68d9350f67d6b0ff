package com.autonavi.jni.ajx3.dom;

/**
 * Stand-in for the AJX3 engine's DOM event (written from this repo's callers): type 6, the new layout box of an element: node carries the element's id and box.
 */
public class JsDomEventNodeSizeChange extends JsDomEvent {
    public JsDomNode node;

    public JsDomEventNodeSizeChange(JsDomNode node) {
        super(6);
        this.node = node;
    }
}
