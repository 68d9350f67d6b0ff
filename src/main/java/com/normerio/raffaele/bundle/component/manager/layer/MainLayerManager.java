/*
 * Hosts two full-size FrameLayout layers in one view and serves them through ViewHost. The base
 * layer is added first and the overlay second, so the overlay draws on top. getViewAt maps layer
 * code 1000 to the base layer and 2000 to the overlay. bindView and dispatchEvent act only for
 * code 1000, where they start or pop a page through the IPagesService found by ServiceLocator.
 * isVisible also asks that service for its page count.
 */
package com.normerio.raffaele.bundle.component.manager.layer;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.normerio.raffaele.pages.interfaces.IPagesService;

import app.host.ViewHost;

import app.inject.ActivityComponent;

import service.ServiceLocator;

import java.util.Map;

public class MainLayerManager extends FrameLayout implements ViewHost {

    /**
     * Created by initLayers in every constructor and given a white background, so the base layer
     * is opaque while the overlay stays see-through.
     */
    public FrameLayout baseLayer;
    public FrameLayout overlayLayer;

    public MainLayerManager(Context context) {
        super(context);
        initLayers(context);
    }

    public MainLayerManager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayers(context);
    }

    public MainLayerManager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayers(context);
    }

    public MainLayerManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initLayers(context);
    }

    /**
     * The order of the two addView calls sets the stacking. A later child draws above an earlier
     * one, so swapping them would hide the overlay under the white base.
     */
    public final void initLayers(Context context) {
        // 创建各个层级
        baseLayer = new FrameLayout(context);
        overlayLayer = new FrameLayout(context);
        // 添加到主容器
        addView(baseLayer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(overlayLayer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        baseLayer.setBackgroundColor(Color.WHITE);
    }

    @Override
    public ViewGroup getView() {
        return this;
    }

    @Override
    public ViewGroup getViewAt(int layer) {
        // 2000：覆盖层，1000：基础层
        if(layer == 2000){
            return overlayLayer;
        } else if(layer == 1000){
            return baseLayer;
        }
        return null;
    }

    @Override
    public void bindView(ActivityComponent activityContext, int layerType, String pageId, Map params) {
        if(layerType == 1000){
            IPagesService pagesService = ServiceLocator.getService(IPagesService.class);
            pagesService.startPage(pageId, params);
        }
    }

    @Override
    public boolean isVisible() {
        IPagesService pagesService = ServiceLocator.getService(IPagesService.class);
        return pagesService.getPageSize() <= 0;
    }

    @Override
    public void dispatchEvent(ActivityComponent activityContext, int layerType, Object data, String id) {
        if(layerType == 1000){
            IPagesService pagesService = ServiceLocator.getService(IPagesService.class);
            pagesService.popPage(data, id);
        }
    }
}
