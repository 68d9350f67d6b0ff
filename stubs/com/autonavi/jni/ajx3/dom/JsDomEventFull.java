package com.autonavi.jni.ajx3.dom;

/**
 * Stand-in for the AJX3 engine's DOM event (written from this repo's callers): type 1, the page's whole DOM from its root node, in place of any earlier one.
 */
public class JsDomEventFull extends JsDomEvent {
    /** The root element. */
    public JsDomNode node;

    public JsDomEventFull(JsDomNode node) {
        super(1);
        this.node = node;
    }
}
