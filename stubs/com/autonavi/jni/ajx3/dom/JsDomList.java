package com.autonavi.jni.ajx3.dom;

/**
 * Stand-in for the AJX3 engine's list data (written from this repo's callers): the sections of a
 * list element, in order.
 */
public class JsDomList {
    public JsDomListSection[] sections;

    public JsDomList(JsDomListSection... sections) {
        this.sections = sections;
    }
}
