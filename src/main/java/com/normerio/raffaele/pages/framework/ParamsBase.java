/*
 * Common state for start and finish requests, unpacked from a PageAnimationParams; a null one
 * means no animation, listener or provider.
 */
package com.normerio.raffaele.pages.framework;

class ParamsBase {
    final boolean mEnableAnimation;
    final IPageAnimationListener mAnimationListener;
    IPageAnimationProvider mAnimationProvider;
    /**
     * Not set by the constructor; PageContainer.create reads it and needs it set first.
     */
    IHostPage mHostPage;

    public ParamsBase(PageAnimationParams animation) {

        mEnableAnimation = animation != null && animation.mEnable;

        mAnimationListener = animation != null ? animation.mListener : null;

        mAnimationProvider = animation != null ? animation.mProvider : null;
    }
}
