package com.autonavi.jni.ajx3.dom;

/**
 * Stand-in for the AJX3 engine's DOM event (written from this repo's callers): one change the page
 * script made to its DOM, handed to the page's AjxDomTree. type says which change.
 */
public class JsDomEvent {
    public int type;

    public JsDomEvent(int type) {
        this.type = type;
    }
}
