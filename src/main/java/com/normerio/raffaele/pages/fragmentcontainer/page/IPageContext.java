package com.normerio.raffaele.pages.fragmentcontainer.page;

import android.content.Context;
import android.view.View;

import com.normerio.raffaele.pages.mvp.IMvpContext;

/**
 * A page as other code sees it: it starts pages, hands back a result and finishes.
 */
public interface IPageContext extends IMvpContext {

    /**
     * The started page's result comes back to this page's onResult with requestCode.
     */
    void startPageForResult(String pageId, PageBundle data, int requestCode);

    /**
     * The result is delivered to the page that started this one when this page finishes.
     */
    void setResult(Page.ResultType resultType, PageBundle data);

    void finish();

    PageBundle getArguments();

    Context getContext();

    View getContentView();

    /**
     * True from the page's creation until its destruction.
     */
    boolean isAlive();
}
