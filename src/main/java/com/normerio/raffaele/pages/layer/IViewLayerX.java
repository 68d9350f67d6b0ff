/*
 * Contract that lets a layer manager order a layer by priority, treat it as modal or not, route
 * back presses to it, and drive its create, show, hide, destroy and configuration callbacks.
 */
package com.normerio.raffaele.pages.layer;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;

import com.normerio.raffaele.pages.fragmentcontainer.page.PageBundle;

/**
 * IViewLayerX
 * 负责管理view， 创建view，添加view
 */
public interface IViewLayerX {
    /**
     * 获取view层级，值越大，层级越靠上
     */
    int getPriority();

    /**
     * 是否为模态层
     */
    boolean isModel();

    /**
     * 是否能够处理物理返回键
     */
    boolean isHandleBackPressed();

    /**
     * Return true to consume the press; it is only asked when isHandleBackPressed is true.
     */
    boolean onBackPressed();

    void onPageShow(boolean isFromPage);

    void onPageHide(boolean isFromPage);

    /**
     * 创建生命周期
     */
    void onCreate(Context context, PageBundle data);

    /**
     * 获取该层对应的view
     */
    View getView();

    /**
     * 销毁生命周期
     */
    void onDestroy();

    void show();

    void finish();

    void onConfigurationChanged(Configuration newConfig);
}
