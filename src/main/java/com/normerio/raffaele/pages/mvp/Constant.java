/*
 * Holds two shared compile-time constants: a debug flag set to false and a tag string.
 */
package com.normerio.raffaele.pages.mvp;

public class Constant {
    public static final boolean DEBUG = false;
    public static final String TAG = "Pages";
}
