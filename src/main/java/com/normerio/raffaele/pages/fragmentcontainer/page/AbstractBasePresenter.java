package com.normerio.raffaele.pages.fragmentcontainer.page;

import android.view.KeyEvent;

/**
 * The logic half of an AbstractBasePage, called at each step of the page's lifecycle.
 */
public abstract class AbstractBasePresenter {

    protected final AbstractBasePage mPage;

    public AbstractBasePresenter(AbstractBasePage page) {
        mPage = page;
    }

    /**
     * The page's content view and arguments are ready.
     */
    public void onPageCreated() {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onResult(int requestCode, Page.ResultType resultType, PageBundle data) {
    }

    public Page.ON_BACK_TYPE onBackPressed() {
        return Page.ON_BACK_TYPE.TYPE_NORMAL;
    }

    /**
     * Gets the back key first; true consumes it.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }
}
