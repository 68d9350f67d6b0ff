package com.autonavi.jni.ajx3.core;

/**
 * Stand-in for the AJX3 engine's JS context observer type (written from this repo's callers): the
 * host's page-open listener is handed to the engine under this type.
 */
public interface JsContextObserver {
}
