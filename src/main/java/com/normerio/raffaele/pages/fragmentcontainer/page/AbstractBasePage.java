/*
 * Ties a page to a presenter that it creates in onCreate. Each later lifecycle call and each
 * result runs the page's own step first and then forwards it to the presenter. The back key goes
 * to the presenter alone.
 */
package com.normerio.raffaele.pages.fragmentcontainer.page;

import android.content.Context;
import android.view.KeyEvent;

/**
 * A page with a presenter: the page builds its views, the presenter gets every lifecycle step
 * after the page.
 */
public abstract class AbstractBasePage<P extends AbstractBasePresenter> extends Page {

    /**
     * Stays null until onCreate has run, so any lifecycle call that reaches the presenter before
     * onCreate fails with a NullPointerException.
     */
    protected P mPresenter;

    public abstract P createPresenter();

    @Override
    public void onCreate(Context context) {
        super.onCreate(context);
        // Created after super.onCreate, so the presenter's constructor runs once the page is
        // attached and its own onCreate work is done.
        mPresenter = createPresenter();
    }

    @Override
    public void onPageCreated() {
        super.onPageCreated();
        mPresenter.onPageCreated();
    }

    @Override
    public void onStart() {
        super.onStart();
        mPresenter.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        mPresenter.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mPresenter.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        mPresenter.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }

    @Override
    public void onResult(int requestCode, Page.ResultType resultType, PageBundle data) {
        super.onResult(requestCode, resultType, data);
        mPresenter.onResult(requestCode, resultType, data);
    }

    /**
     * The presenter gets the back key first; then its onBackPressed decides.
     */
    @Override
    public Page.ON_BACK_TYPE onBackPressed() {
        // The KeyEvent is built here, not taken from the system. A true from the presenter returns
        // TYPE_IGNORE, so the page stays and the presenter's onBackPressed is never asked. The
        // base Page.onBackPressed is not consulted either way.
        if (mPresenter.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))) {
            return Page.ON_BACK_TYPE.TYPE_IGNORE;
        }
        return mPresenter.onBackPressed();
    }
}
