/*
 * Caller's animation choice for startPage and finishPage, later unpacked by ParamsBase. Each
 * constructor that takes a listener or a provider also enables animation, so only the boolean
 * constructor can disable it, and any field a constructor doesn't set stays null.
 */
package com.normerio.raffaele.pages.framework;

public final class PageAnimationParams {
    boolean mEnable;
    IPageAnimationListener mListener;
    IPageAnimationProvider mProvider;

    public PageAnimationParams(boolean enable) {
        this.mEnable = enable;
    }

    public PageAnimationParams(IPageAnimationListener listener) {
        this.mEnable = true;
        this.mListener = listener;
    }

    public PageAnimationParams(IPageAnimationProvider provider) {
        this.mEnable = true;
        this.mProvider = provider;
    }

    public PageAnimationParams(IPageAnimationListener listener, IPageAnimationProvider provider) {
        this.mEnable = true;
        this.mListener = listener;
        this.mProvider = provider;
    }
}
