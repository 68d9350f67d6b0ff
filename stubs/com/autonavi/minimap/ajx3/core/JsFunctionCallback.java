package com.autonavi.minimap.ajx3.core;

/**
 * Stand-in for the AJX3 engine's JS function handle (written from this repo's callers): a script
 * function passed to a module method. callback calls it with the given values and returns what it
 * returns; it may be called any number of times.
 */
public interface JsFunctionCallback {
    Object callback(Object... args);
}
