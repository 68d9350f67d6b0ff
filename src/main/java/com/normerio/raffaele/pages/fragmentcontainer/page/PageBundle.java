package com.normerio.raffaele.pages.fragmentcontainer.page;

import java.util.HashMap;
import java.util.Map;

/**
 * A page's arguments or result: named values, plus the launch flags and page count that a back
 * to an earlier page sets.
 */
public class PageBundle {
    private final HashMap<String, Object> mValues = new HashMap<>();
    private int mFlags;
    private int mPageCount;

    public PageBundle() {
    }

    public PageBundle(Map<String, Object> values) {
        if (values != null) {
            mValues.putAll(values);
        }
    }

    public void putString(String key, String value) {
        mValues.put(key, value);
    }

    public void putObject(String key, Object value) {
        mValues.put(key, value);
    }

    /**
     * A String stored with either put method, or null for a missing key or another type.
     */
    public String getString(String key) {
        Object value = mValues.get(key);
        return value instanceof String ? (String) value : null;
    }

    public Object getObject(String key) {
        return mValues.get(key);
    }

    /**
     * launchFlags are IPageFramework flags (0 leaves them to the page class); pageCount counts
     * the pages from the top of the stack down to the one to return to.
     */
    public void setFlags(int launchFlags, int pageCount) {
        mFlags = launchFlags;
        mPageCount = pageCount;
    }

    public int getFlags() {
        return mFlags;
    }

    public int getPageCount() {
        return mPageCount;
    }
}
