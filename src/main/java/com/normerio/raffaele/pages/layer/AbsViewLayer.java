/*
 * Base IViewLayerX that supplies defaults: priority 0, non-modal, empty lifecycle hooks, and back
 * handling that is enabled but never consumes a press. It keeps the activity as its Context and
 * stores the bundle passed to onCreate. show and finish hand this layer to the activity context's
 * global dialog layer manager, so a subclass mostly provides getView and overrides only the hooks
 * it needs.
 */
package com.normerio.raffaele.pages.layer;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;

import com.normerio.raffaele.pages.fragmentcontainer.page.PageBundle;
import com.normerio.raffaele.pages.mvp.MvpActivityContext;

/**
 * AbsViewLayer
 * 负责对view做处理
 */
public abstract class AbsViewLayer implements IViewLayerX {

    protected Context mContext;

    protected PageBundle mBundle;

    private final MvpActivityContext mActivityContext;

    public AbsViewLayer(MvpActivityContext activityContext) {
        mActivityContext = activityContext;
        Activity activity = activityContext.getActivity();
        mContext = activity;
    }

    @Override
    public int getPriority() {
        return 0;
    }

    @Override
    public boolean isModel() {
        return false;
    }

    /**
     * Returning true here while onBackPressed returns false means ViewLayerManager asks this layer
     * first and then passes the press on to the layers beneath it.
     */
    @Override
    public boolean isHandleBackPressed() {
        return true;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onCreate(Context context, PageBundle data) {
        this.mBundle = data;
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onPageShow(boolean isFromPage) {

    }

    @Override
    public void onPageHide(boolean isFromPage) {

    }

    @Override
    public void show() {
        mActivityContext.getGlobalDialogViewLayerManager().openLayer(this);
    }

    @Override
    public void finish() {
        mActivityContext.getGlobalDialogViewLayerManager().finishLayer(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }
}
