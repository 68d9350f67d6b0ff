/*
 * Forwards SVG bytes and two ints to a routine in the native "svg" library, loaded at class
 * initialisation, which returns a Bitmap.
 */
package com.normerio.raffaele.jni.svg;

import android.graphics.Bitmap;

public class SvgConvert {
    static {
        System.loadLibrary("svg");
    }

    public static Bitmap convertToBitmap(byte[] bytes, int src, int des) {
        return nativeConvertSvgToBitmap(bytes, src, des);
    }

    private static native Bitmap nativeConvertSvgToBitmap(byte[] bytes, int src, int des);

}
