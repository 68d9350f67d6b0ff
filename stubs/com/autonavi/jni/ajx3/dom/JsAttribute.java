package com.autonavi.jni.ajx3.dom;

/**
 * Stand-in for the AJX3 engine's DOM attribute (written from this repo's callers): a key and its
 * value as the page script set them.
 */
public class JsAttribute {
    public String key;
    public Object value;

    public JsAttribute(String key, Object value) {
        this.key = key;
        this.value = value;
    }
}
