package com.autonavi.jni.ajx3.dom;

/**
 * Stand-in for the AJX3 engine's DOM event (written from this repo's callers): type 20 sets a style property of an element in a list cell, 21 removes it.
 */
public class JsDomEventListDataProperty extends JsDomEvent {
    public long nodeId;
    public JsDomProperty prop;

    public JsDomEventListDataProperty(int type, long nodeId, JsDomProperty prop) {
        super(type);
        this.nodeId = nodeId;
        this.prop = prop;
    }
}
