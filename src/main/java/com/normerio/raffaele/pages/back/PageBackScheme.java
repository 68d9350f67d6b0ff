/*
 * Builds the ajx scheme head from a static prefix plus "://ajx?"; while unset, the prefix reads as
 * "null".
 */
package com.normerio.raffaele.pages.back;

public class PageBackScheme {
    private static String mAjxScheme;
    private static final String AJX_SCHEME_HEAD = "://ajx?";

    public static String getAjxSchemeHead(){
        return mAjxScheme + AJX_SCHEME_HEAD;
    }

    public static void setAjxSchemeHead(String scheme){
        mAjxScheme = scheme;
    }
}
