package com.autonavi.jni.ajx3.dom;

/**
 * Stand-in for the AJX3 engine's DOM event (written from this repo's callers): type 26, a frame element lays out its children anew.
 */
public class JsDomEventFrameInit extends JsDomEvent {
    public long nodeId;

    public JsDomEventFrameInit(long nodeId) {
        super(26);
        this.nodeId = nodeId;
    }
}
