package com.normerio.raffaele.ajx3.page;

import com.normerio.raffaele.pages.fragmentcontainer.page.AbstractBasePresenter;
import com.normerio.raffaele.pages.fragmentcontainer.page.PageTheme;

/**
 * An AJX page shown over the pages below it, which stay visible: the page of a "jsData" with
 * isDialogPage set.
 */
public class Ajx3DialogPage extends Ajx3Page implements PageTheme.Transparent {

    @Override
    public AbstractBasePresenter createPresenter() {
        return new Ajx3DialogPagePresenter(this);
    }

    /** The dialog presenter does not pass this step on, so the page opens its url itself. */
    @Override
    public void onPageCreated() {
        super.onPageCreated();
        pageCreated();
    }
}
