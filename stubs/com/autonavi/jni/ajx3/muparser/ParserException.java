package com.autonavi.jni.ajx3.muparser;

/**
 * Stand-in for the AJX3 engine's muparser error (written from this repo's callers).
 */
public class ParserException extends Exception {
    public ParserException(String message) {
        super(message);
    }
}
