package com.normerio.raffaele.ajx3.page;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.normerio.raffaele.ajx3.views.Ajx3View;
import com.normerio.raffaele.pages.fragmentcontainer.page.AbstractBasePage;
import com.normerio.raffaele.pages.fragmentcontainer.page.AbstractBasePresenter;
import com.normerio.raffaele.pages.fragmentcontainer.page.Page;
import com.normerio.raffaele.pages.fragmentcontainer.page.PageBundle;

import ajx3.Ajx3PageRenderListener;
import app.navigation.PageNavigator;
import callback.ActionSheetCallback;
import service.ServiceLocator;

/**
 * A page of the page stack that shows an AJX page: its Ajx3View opens the "url" of the arguments
 * with their "jsData". The page's open, back and replace requests go to the PageNavigator; its
 * first render is told to the Ajx3PageRenderListener; the page's showing (with the results handed
 * back to it) and pausing reach the view through an AjxViewController, its hiding and back presses
 * directly.
 */
public class Ajx3Page extends AbstractBasePage<AbstractBasePresenter> {
    private Ajx3View mAjxView;
    private AjxViewController mController;
    private String mUrl;
    private boolean mRendered;

    @Override
    public AbstractBasePresenter createPresenter() {
        return new Ajx3PagePresenter(this);
    }

    @Override
    public void onCreate(Context context) {
        super.onCreate(context);
        mAjxView = new Ajx3View(context);
        mAjxView.setPageContext(this);
        mAjxView.setAjxNavigator(ServiceLocator.get(PageNavigator.class));
        mAjxView.setLoadingCallback(new ActionSheetCallback() {
            @Override
            public void onResult(Object result) {
            }

            @Override
            public void onLoaded(View view) {
                onFirstRender();
            }
        });
        mController = new AjxViewController(this, mAjxView);
    }

    @Override
    public View getContentView() {
        return mAjxView;
    }

    /** Only the first render of the page is told. */
    private void onFirstRender() {
        if (mRendered) {
            return;
        }
        mRendered = true;
        Ajx3PageRenderListener listener = ServiceLocator.get(Ajx3PageRenderListener.class);
        if (listener != null) {
            listener.onAjx3PageFirstRender(mUrl);
        }
    }

    /** Opens the page of the arguments; without a url the page finishes. */
    public void pageCreated() {
        PageBundle arguments = getArguments();
        mUrl = arguments == null ? null : arguments.getString("url");
        if (TextUtils.isEmpty(mUrl)) {
            finish();
            return;
        }
        mAjxView.openPage(mUrl, arguments.getObject("jsData"), null, getClass().getSimpleName(), 0, 0, "");
    }

    public void start() {
    }

    public void resume() {
        mController.refresh();
    }

    public void pause() {
        mController.applyPauseState();
    }

    public void stop() {
        mAjxView.onPageHide(false);
    }

    /** A result of a page this one opened reaches the script when the page shows again. */
    public void result(int requestCode, Page.ResultType resultType, PageBundle data) {
        mController.setPendingData(data == null ? null : data.getObject("returnData"));
    }

    public boolean backPressed() {
        return mAjxView.handleBackPressed();
    }

    public void destroy() {
        mController.unregister();
        mAjxView.releaseView();
    }
}
