package com.autonavi.jni.ajx3.dom;

/**
 * Stand-in for the AJX3 engine's DOM event (written from this repo's callers): type 10 sets an attribute of an element, type 11 removes it.
 */
public class JsDomEventNodeAttribute extends JsDomEvent {
    public long nodeId;
    public JsAttribute attr;

    public JsDomEventNodeAttribute(int type, long nodeId, JsAttribute attr) {
        super(type);
        this.nodeId = nodeId;
        this.attr = attr;
    }
}
