/*
 * Native view registered under the widget name "rtc" that hosts a TXCloudVideoView filling the
 * whole frame. The constructor first creates an RtcRemoteViewProperty tied to this view and the
 * context, then adds the video view. All binding, attribute, size and style calls are handed to
 * that property object. Other code reaches the render surface through getVideoView.
 */
package com.normerio.raffaele.rtc.widget;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.autonavi.minimap.ajx3.widget.property.WidgetProperty;
import com.autonavi.minimap.ajx3.widget.view.AjxWidgetView;
import com.normerio.raffaele.component.register.annotation.AjxWidgetRegister;
import com.tencent.rtmp.ui.TXCloudVideoView;

import ajxcontext.IAjxContext;

import app.ajx.node.AjxNode;

import property.RtcRemoteViewProperty;

@AjxWidgetRegister(name = "rtc")
public class RtcRemoteView extends FrameLayout implements AjxWidgetView {

    /**
     * Every AjxWidgetView method below forwards to this object. The view keeps no attribute, size or style
     * state of its own.
     */
    private final WidgetProperty mProperty;

    private TXCloudVideoView mTxCloudVideoView;

    public RtcRemoteView(final IAjxContext context) {
        super(context.b());
        // The property is built before initView, and it receives this view while the constructor
        // is still running. At that point the video child has not been added yet.
        mProperty = createProperty(context);
        initView();
    }

    private void initView() {
        // Uses the Context given to the FrameLayout superclass, so the video view shares this
        // view's context.
        mTxCloudVideoView = new TXCloudVideoView(getContext());

        // MATCH_PARENT in both directions makes the video view take up the whole frame, whatever
        // size the property gives this view.
        addView(mTxCloudVideoView, new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private WidgetProperty createProperty(final IAjxContext context) {
        return new RtcRemoteViewProperty(this, context);
    }

    @Override
    public void bind(final AjxNode ajxNode) {
        mProperty.bind(ajxNode);
    }

    @Override
    public void bindStrictly(final long node) {
        mProperty.bindStrictly(node);
    }

    @Override
    public Object getAttribute(final String key) {
        return mProperty.getAttribute(key);
    }

    @Override
    public WidgetProperty getProperty() {
        return mProperty;
    }

    public float getSize(final String key) {
        return mProperty.getSize(key);
    }

    public Object getStyle(final int key) {
        return mProperty.getStyle(key);
    }

    /**
     * Returns the single instance created in initView. It is assigned only there, so it is
     * non-null and unchanged after construction.
     */
    public TXCloudVideoView getVideoView() {
        return mTxCloudVideoView;
    }

    @Override
    public void setAttribute(
            final String key,
            final Object value,
            final boolean isFirstScreen,
            final boolean isPreload,
            final boolean isTemplate,
            final boolean isAnimation) {
        // The attribute call is renamed to updateAttribute on the property. All flags are passed
        // through unchanged.
        mProperty.updateAttribute(key, value, isFirstScreen, isPreload, isTemplate, isAnimation);
    }

    @Override
    public void setSize(
            final String key,
            final float value,
            final boolean isFirstScreen,
            final boolean isPreload,
            final boolean isTemplate,
            final boolean isAnimation) {
        // Size updates likewise map to updateSize, keeping the key and the float value as given.
        mProperty.updateSize(key, value, isFirstScreen, isPreload, isTemplate, isAnimation);
    }

    @Override
    public void setStyle(
            final int key,
            final int value,
            final Object unit,
            final boolean isFirstScreen,
            final boolean isPreload,
            final boolean isTemplate,
            final boolean isAnimation) {
        // The style unit object is passed along as-is, with no conversion here.
        mProperty.updateStyle(key, value, unit, isFirstScreen, isPreload, isTemplate, isAnimation);
    }

    @Override
    public void updateDiffProperty() {
        // Lets the property apply its pending differences. This view adds no work of its own.
        mProperty.updateDiffProperty();
    }

}
