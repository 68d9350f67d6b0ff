package com.autonavi.jni.ajx3.dom;

/**
 * Stand-in for the AJX3 engine's DOM event (written from this repo's callers): type 19, the new layout box of an element inside a list cell: node carries its id and box.
 */
public class JsDomEventListDataSizeChange extends JsDomEvent {
    public JsDomNode node;

    public JsDomEventListDataSizeChange(JsDomNode node) {
        super(19);
        this.node = node;
    }
}
