/*
 * Exposes the audio wave bar view as the "audiowave" script widget. Every AjxWidgetView call is
 * forwarded to one AudioWavePresenter created with this view and the context: attribute, size and
 * style reads and writes, binding and diff updates. The presenter therefore holds the widget's
 * property state, and the view only draws. On detach, the superclass first drops its pending
 * animation messages, and then the presenter is told to stop updates.
 */
package com.normerio.raffaele.audio;

import com.autonavi.minimap.ajx3.widget.property.WidgetProperty;
import com.autonavi.minimap.ajx3.widget.view.AjxWidgetView;
import com.normerio.raffaele.audio.view.AudioWaveView;
import com.normerio.raffaele.component.register.annotation.AjxWidgetRegister;

import app.ajx.node.AjxNode;

import app.audiowave.AudioWavePresenter;

import ajxcontext.IAjxContext;

/**
 * audiowave: 波纹组件
 */
@AjxWidgetRegister(name = "audiowave")
public class AjxAudioWaveView extends AudioWaveView implements AjxWidgetView {

    /**
     * Created once in the constructor and returned by getProperty, so the framework and the
     * delegating methods below share the same presenter.
     */
    private final AudioWavePresenter mProperty;

    public AjxAudioWaveView(IAjxContext ctx) {
        super(ctx.b());
        mProperty = new AudioWavePresenter(this, ctx);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mProperty.stopUpdates();
    }

    @Override
    public WidgetProperty getProperty() {
        return mProperty;
    }

    @Override
    public void bind(AjxNode node) {
        mProperty.bind(node);
    }

    @Override
    public void bindStrictly(long rid) {
        mProperty.bindStrictly(rid);
    }

    @Override
    public Object getAttribute(String attrName) {
        return mProperty.getAttribute(attrName);
    }

    public float getSize(String sizeName) {
        return mProperty.getSize(sizeName);
    }

    public Object getStyle(int styleName) {
        return mProperty.getStyle(styleName);
    }

    /**
     * Each setter maps onto the presenter's matching update method, with every flag passed through
     * unchanged.
     */
    @Override
    public void setAttribute(String name, Object value, boolean __noAnimation, boolean __byInner,
                             boolean clearAnimations, boolean __updateDiffProperty) {
        mProperty.updateAttribute(name, value, __noAnimation, __byInner, clearAnimations,
                __updateDiffProperty);
    }

    @Override
    public void setSize(String sizeName, float value, boolean __noAnimation, boolean __byInner,
                        boolean clearAnimations, boolean __updateDiffProperty) {
        mProperty.updateSize(sizeName, value, __noAnimation, __byInner, clearAnimations,
                __updateDiffProperty);
    }

    @Override
    public void setStyle(int styleName, int clearType, Object value, boolean __noAnimation,
                         boolean __byInner, boolean clearAnimations, boolean __updateDiffProperty) {
        mProperty.updateStyle(styleName, clearType, value, __noAnimation, __byInner,
                clearAnimations, __updateDiffProperty);
    }

    @Override
    public void updateDiffProperty() {
        mProperty.updateDiffProperty();
    }
}
