package com.autonavi.jni.ajx3.core;

import java.util.HashMap;
import java.util.Map;

import ajxcontext.IAjxContext;

/**
 * Stand-in for the AJX3 engine's registry of native node handles (written from this repo's
 * callers): a handle is registered for a node of a context and unregistered when the node lets go
 * of its view.
 */
public class NodeRegistry {
    private final Map<Long, IAjxContext> handles = new HashMap<>();
    private long nextHandle = 1;

    public synchronized long register(IAjxContext context) {
        long handle = nextHandle++;
        handles.put(handle, context);
        return handle;
    }

    /** Only the context that holds the handle can let it go. */
    public synchronized boolean unregister(long handle, IAjxContext context) {
        return handles.get(handle) == context && handles.remove(handle) != null;
    }
}
