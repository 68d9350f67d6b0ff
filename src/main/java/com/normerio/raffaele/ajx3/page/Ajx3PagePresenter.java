/*
 * Relays each presenter lifecycle callback to the Ajx3Page passed to the constructor, so the page
 * sees creation, start, resume, pause, stop, destroy and results. Every forwarding method except
 * onBackPressed calls the superclass first and the page second. onBackPressed instead lets the
 * page decide first and only falls back to the superclass when the page reports it did not handle
 * the press.
 */
package com.normerio.raffaele.ajx3.page;

import com.normerio.raffaele.pages.fragmentcontainer.page.AbstractBasePresenter;
import com.normerio.raffaele.pages.fragmentcontainer.page.Page;
import com.normerio.raffaele.pages.fragmentcontainer.page.PageBundle;

public class Ajx3PagePresenter extends AbstractBasePresenter {
    public Ajx3PagePresenter(Ajx3Page page) {
        super(page);
    }

    @Override
    public Page.ON_BACK_TYPE onBackPressed() {
        // The cast relies on the constructor taking only an Ajx3Page for mPage.
        Ajx3Page page = (Ajx3Page) mPage;
        boolean b = page.backPressed();
        // When backPressed returns true, TYPE_IGNORE stops the default back behaviour, for example
        // closing the page.
        if (b) {
            return Page.ON_BACK_TYPE.TYPE_IGNORE;
        }
        return super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Ajx3Page page = (Ajx3Page) mPage;
        page.destroy();
    }

    @Override
    public void onPageCreated() {
        // The superclass finishes its creation work before the page is told it was created.
        super.onPageCreated();
        Ajx3Page page = (Ajx3Page) mPage;
        page.pageCreated();
    }

    @Override
    public void onPause() {
        super.onPause();
        Ajx3Page page = (Ajx3Page) mPage;
        page.pause();
    }

    @Override
    public void onResult(int requestCode, Page.ResultType resultType, PageBundle pageBundle) {
        // The page receives the same request code, result type and bundle after the superclass has
        // seen them.
        super.onResult(requestCode, resultType, pageBundle);
        Ajx3Page page = (Ajx3Page) mPage;
        page.result(requestCode, resultType, pageBundle);
    }


    @Override
    public void onResume() {
        super.onResume();
        ((Ajx3Page) mPage).resume();
    }

    @Override
    public void onStart() {
        super.onStart();
        ((Ajx3Page) mPage).start();
    }

    @Override
    public void onStop() {
        super.onStop();
        ((Ajx3Page) mPage).stop();
    }

}
