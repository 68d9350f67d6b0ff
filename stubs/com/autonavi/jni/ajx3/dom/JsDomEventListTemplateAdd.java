package com.autonavi.jni.ajx3.dom;

/**
 * Stand-in for the AJX3 engine's DOM event (written from this repo's callers): type 24, a cell template of a list element.
 */
public class JsDomEventListTemplateAdd extends JsDomEvent {
    /** The list element. */
    public long listId;
    /** The template's root element. */
    public JsDomNode node;

    public JsDomEventListTemplateAdd(long listId, JsDomNode node) {
        super(24);
        this.listId = listId;
        this.node = node;
    }
}
