/*
 * Parameters passed to a page: an optional Intent, a String-keyed bundle and an ident class, each
 * null unless its constructor sets it.
 */
package com.normerio.raffaele.pages.framework;

import android.content.Intent;

import java.util.HashMap;

public class PageParams {
    /**
     * ParamsForStart reads this key from the bundle as an Integer page count, defaulting to 0.
     */
    public static final String PAGE_COUNT = "PAGE_COUNT";
    /**
     * No constructor sets mRequestCode, so it reads 0 unless code in this package assigns it.
     */
    int mRequestCode;
    Class<?> mIdent;
    HashMap<String, Object> mBundle;
    Intent mIntent;

    public PageParams(Intent intent) {
        this.mIntent = intent;
    }

    public PageParams(HashMap<String, Object> bundle) {
        this.mBundle = bundle;
    }

    public PageParams(Intent intent, HashMap<String, Object> bundle) {
        this.mIntent = intent;
        this.mBundle = bundle;
    }

    public PageParams(Intent intent, HashMap<String, Object> bundle, Class<?> ident) {
        this.mIntent = intent;
        this.mBundle = bundle;
        this.mIdent = ident;
    }

    public final int getRequestCode() {
        return mRequestCode;
    }

    public final Class<?> getIdent() {
        return mIdent;
    }

    public final HashMap<String, Object> getBundle() {
        return this.mBundle;
    }

    public final Intent getIntent() {
        return mIntent;
    }

}
