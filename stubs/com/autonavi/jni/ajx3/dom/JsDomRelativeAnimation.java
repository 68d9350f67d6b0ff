package com.autonavi.jni.ajx3.dom;

/**
 * Stand-in for the AJX3 engine's relative animation data (written from this repo's callers):
 * keyFrames is a JSON object of animated properties, each with an expression of x, the driving
 * element's scroll distance; option 1 pauses the other animations and resets their elements.
 */
public class JsDomRelativeAnimation {
    public String keyFrames;
    public int option;

    public JsDomRelativeAnimation(String keyFrames, int option) {
        this.keyFrames = keyFrames;
        this.option = option;
    }
}
