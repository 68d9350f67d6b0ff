/*
 * Weakly names a page by its IPageController or its View, so an id never keeps either alive.
 */
package com.normerio.raffaele.pages.framework;

import android.view.View;

import java.lang.ref.WeakReference;

public final class PageId {
    private WeakReference<IPageController> mController;
    private WeakReference<View> mView;

    /**
     * Each constructor sets only one reference, and a null argument leaves it null. The getters
     * return null in that case and also after the referent is collected.
     */
    public PageId(IPageController page) {
        mController = page != null ? new WeakReference<IPageController>(page) : null;
    }

    public PageId(View view) {
        mView = view != null ? new WeakReference<View>(view) : null;
    }

    public final IPageController getController() {
        return mController != null ? mController.get() : null;
    }

    public final View getView() {
        return mView != null ? mView.get() : null;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
