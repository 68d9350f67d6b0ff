package com.autonavi.jni.ajx3.dom;

/**
 * Stand-in for the AJX3 engine's DOM style property (written from this repo's callers): the
 * property key (a 0x3f00.. id), its style type (0 normal, 1 pseudo) and its value.
 */
public class JsDomProperty {
    public int type;
    public int key;
    public Object value;

    public JsDomProperty(int type, int key, Object value) {
        this.type = type;
        this.key = key;
        this.value = value;
    }
}
