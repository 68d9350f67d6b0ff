package com.autonavi.jni.ajx3.dom;

/**
 * Stand-in for the AJX3 engine's DOM event (written from this repo's callers): type 47, the DOM of the page's splash, shown from its root node until the page's own DOM comes.
 */
public class JsDomEventSplash extends JsDomEvent {
    /** The root element of the splash. */
    public JsDomNode node;

    public JsDomEventSplash(JsDomNode node) {
        super(47);
        this.node = node;
    }
}
