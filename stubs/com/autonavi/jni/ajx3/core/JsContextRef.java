package com.autonavi.jni.ajx3.core;

/**
 * Stand-in for the AJX3 engine's handle of one JS context (written from this repo's callers):
 * shadow() is the context's id.
 */
public class JsContextRef {
    private final long id;

    public JsContextRef(long id) {
        this.id = id;
    }

    public long shadow() {
        return id;
    }
}
