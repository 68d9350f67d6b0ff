/*
 * Passes page lifecycle callbacks from the base presenter on to the Ajx3DialogPage it was built
 * with. Destroy, result, resume and stop run the superclass handler first and then the page's
 * matching method. Back presses go the other way: the page is asked first, and the superclass
 * handles them only if the page declines.
 */
package com.normerio.raffaele.ajx3.page;

import com.normerio.raffaele.pages.fragmentcontainer.page.AbstractBasePresenter;
import com.normerio.raffaele.pages.fragmentcontainer.page.Page;
import com.normerio.raffaele.pages.fragmentcontainer.page.PageBundle;

public class Ajx3DialogPagePresenter extends AbstractBasePresenter {
    public Ajx3DialogPagePresenter(Ajx3DialogPage page) {
        super(page);
    }

    @Override
    public Page.ON_BACK_TYPE onBackPressed() {
        // The constructor only accepts an Ajx3DialogPage, so this cast expects mPage to be that
        // page.
        Ajx3DialogPage page = (Ajx3DialogPage) mPage;
        boolean b = page.backPressed();
        // A true result means the page consumed the press, so TYPE_IGNORE is returned and the
        // superclass's default back handling never runs.
        if (b) {
            return Page.ON_BACK_TYPE.TYPE_IGNORE;
        }
        return super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // The superclass is torn down before the page's own destroy runs.
        super.onDestroy();
        Ajx3DialogPage page = (Ajx3DialogPage) mPage;
        page.destroy();
    }

    @Override
    public void onResult(int requestCode, Page.ResultType resultType, PageBundle pageBundle) {
        super.onResult(requestCode, resultType, pageBundle);
        Ajx3DialogPage page = (Ajx3DialogPage) mPage;
        page.result(requestCode, resultType, pageBundle);
    }

    @Override
    public void onResume() {
        super.onResume();
        ((Ajx3DialogPage) mPage).resume();
    }

    @Override
    public void onStop() {
        super.onStop();
        ((Ajx3DialogPage) mPage).stop();
    }
}
