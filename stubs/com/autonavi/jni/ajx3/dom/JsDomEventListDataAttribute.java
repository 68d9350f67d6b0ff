package com.autonavi.jni.ajx3.dom;

/**
 * Stand-in for the AJX3 engine's DOM event (written from this repo's callers): type 22 sets an attribute of an element in a list cell, 23 removes it.
 */
public class JsDomEventListDataAttribute extends JsDomEvent {
    public long nodeId;
    public JsAttribute attr;

    public JsDomEventListDataAttribute(int type, long nodeId, JsAttribute attr) {
        super(type);
        this.nodeId = nodeId;
        this.attr = attr;
    }
}
