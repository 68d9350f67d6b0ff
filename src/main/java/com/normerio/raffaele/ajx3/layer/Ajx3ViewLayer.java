/*
 * Hosts an Ajx3View that shows a script page loaded from the URL in the layer's PageBundle.
 * onCreate runs three steps in order: read url, jsData and id from the bundle, build the view and
 * its navigator, then open the page at screen size. Each navigation request from the page is
 * forwarded to the PageNavigator found through ServiceLocator. Back, show, hide and destroy events
 * are passed on to the view when it exists.
 */
package com.normerio.raffaele.ajx3.layer;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;

import service.ServiceLocator;
import app.navigation.PageNavigator;

import com.normerio.raffaele.ajx3.views.Ajx3View;
import com.normerio.raffaele.pages.fragmentcontainer.page.PageBundle;
import com.normerio.raffaele.pages.layer.AbsViewLayer;
import com.normerio.raffaele.pages.layer.LayerPriorityConst;
import com.normerio.raffaele.pages.mvp.MvpActivityContext;

import java.util.Map;

public class Ajx3ViewLayer extends AbsViewLayer {

    private Ajx3View mAjxView;
    private Object mData ;
    private String mUrl;
    private String mId;


    public Ajx3ViewLayer(MvpActivityContext contextX) {
        super(contextX);
    }

    /**
     * A null bundle or an empty url calls finish and leaves the fields unset. onCreate still goes
     * on to prepareView and loadJs, where the url check stops the page from opening.
     */
    private void handlePageBundle(PageBundle data) {
        if (null == data) {
            finish();
            return;
        }

        mUrl = data.getString("url");
        if (TextUtils.isEmpty(mUrl)) {
            finish();
            return;
        }

        // jsData is handed to the page unchanged and may be null.
        mData = data.getObject("jsData");
        mId = data.getString("id");
    }

    private void loadJs() {
        // The page is sized to the full display in pixels, not to the layer's own bounds.
        DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;

        if (mUrl == null || TextUtils.isEmpty(mUrl)) {
            finish();
            return;
        }
        mAjxView.openPageWithParams(mUrl, mData, null, getClass().getSimpleName(),
                width, height, "", -1L, null, null, null, null);
    }

    private void prepareView() {
        mAjxView = new Ajx3View(mContext);

        // The navigator is looked up on every call rather than kept, so whichever PageNavigator is
        // registered at that moment handles the request.
        mAjxView.setAjxNavigator(new PageNavigator() {
            @Override
            public void onBack(Object result, String message) {
                ServiceLocator.get(PageNavigator.class).onBack(result, message);
            }

            @Override
            public void onOpenMain(Activity activity) {
                ServiceLocator.get(PageNavigator.class).onOpenMain(activity);
            }

            @Override
            public void onOpenPage(Map e) {
                ServiceLocator.get(PageNavigator.class).onOpenPage(e);
            }

            @Override
            public void onReplacePage(Map e) {
                ServiceLocator.get(PageNavigator.class).onReplacePage(e);
            }
        });
    }

    @Override
    public boolean onBackPressed() {
        // Returns false when the view has not been built or does not handle the press itself.
        return mAjxView != null && mAjxView.handleBackPressed();
    }

    @Override
    public void onCreate(Context context, PageBundle data) {
        super.onCreate(context, data);
        handlePageBundle(data);
        prepareView();
        loadJs();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers onDestroy arriving without onCreate having built the view.
        if (mAjxView != null) {
            mAjxView.destroy();
        }
    }

    @Override
    public View getView() {
        return mAjxView;
    }

    @Override
    public void onPageHide(boolean isFinish) {
        super.onPageHide(isFinish);
        if (mAjxView != null) {
            mAjxView.onPageHide(isFinish);
        }
    }

    @Override
    public void onPageShow(boolean isFinish) {
        super.onPageShow(isFinish);
        if (mAjxView != null) {
            mAjxView.onPageShow(isFinish,null);
        }
    }

    @Override
    public int getPriority() {
        return LayerPriorityConst.AJX3_PRIORITY;
    }

    @Override
    public String toString() {
        // With no id the result is the default object string plus "|" and the url. With an id,
        // only the id is returned.
        if (TextUtils.isEmpty(mId)) {
            return super.toString() + "|" + mUrl;
        } else {
            return mId;
        }
    }
}
