/*
 * Supplies a ViewHost for the splash screen that is just this ConstraintLayout with no separate
 * layers. getView and getViewAt return the layout itself for any layer code, and initLayers adds
 * nothing. bindView and dispatchEvent ignore their arguments, and isVisible is always false, so
 * the splash host never starts or pops pages.
 */
package com.normerio.raffaele.bundle.component.manager.layer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.host.ViewHost;

import app.inject.ActivityComponent;

import java.util.Map;

public class SplashLayerManager extends ConstraintLayout implements ViewHost {
    public SplashLayerManager(@NonNull Context context) {
        super(context);
        initLayers(context);
    }

    public SplashLayerManager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initLayers(context);
    }

    public SplashLayerManager(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayers(context);
    }

    public SplashLayerManager(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initLayers(context);
    }

    public final void initLayers(Context context) {

    }

    @Override
    public ViewGroup getView() {
        return this;
    }

    @Override
    public ViewGroup getViewAt(int layer) {
        return this;
    }

    @Override
    public void bindView(ActivityComponent activityContext, int layerType, String pageId, Map params) {

    }

    @Override
    public boolean isVisible() {
        return false;
    }

    @Override
    public void dispatchEvent(ActivityComponent activityContext, int id, Object data, String sync) {

    }
}
