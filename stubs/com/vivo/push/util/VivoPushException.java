// Stand-in for the vivo push SDK: the exception its client fails with.
package com.vivo.push.util;

public class VivoPushException extends Exception {
    public VivoPushException(String message) {
        super(message);
    }
}
