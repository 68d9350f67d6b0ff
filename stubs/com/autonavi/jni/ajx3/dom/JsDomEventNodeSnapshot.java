package com.autonavi.jni.ajx3.dom;

/**
 * Stand-in for the AJX3 engine's DOM event (written from this repo's callers): type 7, the script asks for a picture of an element.
 */
public class JsDomEventNodeSnapshot extends JsDomEvent {
    public long nodeId;

    public JsDomEventNodeSnapshot(long nodeId) {
        super(7);
        this.nodeId = nodeId;
    }
}
