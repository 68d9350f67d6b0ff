/*
 * A switch view registered as the widget named "switch" that hands all widget work to one property
 * object. The constructor builds that property from the given context and this view. The draw and
 * layout overrides call the inherited view and the property in a fixed order around each other.
 * Node binding, attribute, size and style reads and writes, and diff updates go straight to the
 * property.
 */
package com.normerio.raffaele.widgets.ajx3switch;

import android.annotation.SuppressLint;
import android.graphics.Canvas;

import com.autonavi.minimap.ajx3.widget.property.WidgetProperty;
import com.autonavi.minimap.ajx3.widget.view.AjxWidgetView;
import com.normerio.raffaele.component.register.annotation.AjxWidgetRegister;

import ajxcontext.IAjxContext;

import app.ajx.node.AjxNode;

@SuppressLint("ViewConstructor")
@AjxWidgetRegister(name = "switch")
public class Ajx3Switch extends AmapSwitch implements AjxWidgetView {

    /**
     * The one property that every widget call is forwarded to; it is set once in the constructor
     * and then only read.
     */
    protected WidgetProperty mProperty;

    public Ajx3Switch(IAjxContext iAjxContext) {
        super(iAjxContext.getAndroidContext());
        this.mProperty = new Ajx3SwitchProperty(this, iAjxContext);
    }

    @Override
    public void draw(Canvas canvas) {
        // beforeDraw runs ahead of the inherited drawing and afterDraw after it, so the property
        // acts on the canvas on both sides of the switch's own painting.
        this.mProperty.beforeDraw(canvas);
        super.draw(canvas);
        this.mProperty.afterDraw(canvas);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The switch paints first, so anything the property draws here lands on top of it.
        super.onDraw(canvas);
        this.mProperty.onDraw(canvas);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The inherited layout runs first, then the property gets the same changed flag and
        // bounds.
        super.onLayout(changed, left, top, right, bottom);
        this.mProperty.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void bind(AjxNode node) {
        this.mProperty.bind(node);
    }

    @Override
    public void bindStrictly(long id) {
        this.mProperty.bindStrictly(id);
    }

    @Override
    public Object getAttribute(String key) {
        return this.mProperty.getAttribute(key);
    }

    @Override
    public WidgetProperty getProperty() {
        return this.mProperty;
    }

    public float getSize(String key) {
        return this.mProperty.getSize(key);
    }

    public Object getStyle(int key) {
        return this.mProperty.getStyle(key);
    }

    @Override
    public void setAttribute(String key, Object value, boolean shouldAnimate, boolean variable, boolean isVisible, boolean notifyChange) {
        // Each set call maps to the matching update call, passing every flag through unchanged.
        this.mProperty.updateAttribute(key, value, shouldAnimate, variable, isVisible, notifyChange);
    }

    @Override
    public void setSize(String key, float size, boolean shouldAnimate, boolean variable, boolean isVisible, boolean notifyChange) {
        this.mProperty.updateSize(key, size, shouldAnimate, variable, isVisible, notifyChange);
    }

    @Override
    public void setStyle(int state, int key, Object value, boolean shouldAnimate, boolean variable, boolean isVisible, boolean notifyChange) {
        this.mProperty.updateStyle(state, key, value, shouldAnimate, variable, isVisible, notifyChange);
    }

    @Override
    public void updateDiffProperty() {
        this.mProperty.updateDiffProperty();
    }
}
