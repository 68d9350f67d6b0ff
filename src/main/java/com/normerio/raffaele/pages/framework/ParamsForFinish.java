/*
 * Finish request that Pages.finishPage builds with the target PageId; mCls and mView are not set
 * by the constructor.
 */
package com.normerio.raffaele.pages.framework;

import android.view.View;

final class ParamsForFinish extends ParamsBase {
    Class<? extends IPageController> mCls;
    final PageId mPageId;
    final boolean mDestroy;
    View mView;

    public ParamsForFinish(PageId page, PageAnimationParams animation, boolean destroy) {
        super(animation);
        this.mPageId = page;
        this.mDestroy = destroy;
    }

}
