package com.autonavi.jni.ajx3.dom;

/**
 * Stand-in for the AJX3 engine's DOM event (written from this repo's callers): type 41, scroll the scrollers that hold an element so that it shows; scrollIntoView is where it shows: start, center or end.
 */
public class JsDomEventScrollIntoView extends JsDomEvent {
    public long nodeId;
    public String scrollIntoView;

    public JsDomEventScrollIntoView(long nodeId, String scrollIntoView) {
        super(41);
        this.nodeId = nodeId;
        this.scrollIntoView = scrollIntoView;
    }
}
