package com.autonavi.jni.ajx3.dom;

/**
 * Stand-in for the AJX3 engine's DOM event (written from this repo's callers): type 8 sets a style property of an element, type 9 removes it.
 */
public class JsDomEventNodeProperty extends JsDomEvent {
    public long nodeId;
    public JsDomProperty prop;

    public JsDomEventNodeProperty(int type, long nodeId, JsDomProperty prop) {
        super(type);
        this.nodeId = nodeId;
        this.prop = prop;
    }
}
