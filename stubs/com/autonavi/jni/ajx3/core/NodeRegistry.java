package com.autonavi.jni.ajx3.core;

import ajxcontext.IAjxContext;

/**
 * Stand-in for the AJX3 engine's registry of native node handles (written from this repo's
 * callers). Nothing registers handles in this app (no node gets a registration id), so there is
 * nothing to let go of.
 */
public class NodeRegistry {
    public void unregister(long handle, IAjxContext context) {
    }
}
