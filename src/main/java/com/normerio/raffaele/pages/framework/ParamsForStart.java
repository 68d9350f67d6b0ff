/*
 * Start request from Pages.startPage, deriving the ident and page count from the PageParams.
 */
package com.normerio.raffaele.pages.framework;

import android.view.View;

final class ParamsForStart extends ParamsBase {
    final IPageFramework mPages;
    final Class<? extends IPageController> mCls;
    final int mFlags;
    final Class<?> mIdent;
    final PageParams mPageParams;
    final PageRequest mRequest;
    final int mPageCnt;

    View mView;

    public ParamsForStart(IPageFramework framework, Class<? extends IPageController> cls,
                          int flags, PageParams params, PageRequest request, PageAnimationParams animation) {
        super(animation);
        this.mPages = framework;
        this.mCls = cls;
        this.mFlags = flags;
        this.mIdent = params != null ? params.mIdent : null;
        this.mPageParams = params;
        this.mRequest = request;
        // Reads PageParams.PAGE_COUNT from the bundle, giving 0 if params, the bundle or the value
        // is missing. A bundle holding {PAGE_COUNT=3} gives 3, and a non-Integer value throws
        // ClassCastException.
        this.mPageCnt = (params != null && params.mBundle != null)
                ? (params.mBundle
                .get("PAGE_COUNT") != null ? (Integer) params.mBundle.get("PAGE_COUNT") : 0)
                : 0;
    }

    /**
     * True only if every bit of checked is set. With flags 24 (SINGLE_TOP|TRANSPARENT),
     * hasFlags(8) is true and hasFlags(1) is false, and hasFlags(0) is always true.
     */
    public final boolean hasFlags(int checked) {
        return (mFlags & checked) == checked;
    }

}
