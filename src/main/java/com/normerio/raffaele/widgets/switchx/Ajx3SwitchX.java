/*
 * Makes a switch view usable as a widget registered under the name "switchx". Each binding,
 * attribute, size and style call is forwarded to a property object created in the constructor. The
 * property also gets layout and drawing hooks. In each frame it is called through beforeDraw, then
 * onDraw from inside the base draw, then afterDraw.
 */
package com.normerio.raffaele.widgets.switchx;

import android.graphics.Canvas;

import com.autonavi.minimap.ajx3.widget.property.WidgetProperty;
import com.autonavi.minimap.ajx3.widget.view.AjxWidgetView;
import com.normerio.raffaele.component.register.annotation.AjxWidgetRegister;

import app.ajx.node.AjxNode;

import ajxcontext.IAjxContext;

@AjxWidgetRegister(name = "switchx")
public class Ajx3SwitchX extends SwitchView implements AjxWidgetView {

    /**
     * Unlike the scan widget's field, this one is protected and not final, so a subclass can read
     * it or replace it. Each method reads it at call time.
     */
    protected WidgetProperty mProperty;

    public Ajx3SwitchX(IAjxContext ajxContext) {
        super(ajxContext.getAndroidContext());
        mProperty = new SwitchProperty(this, ajxContext);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mProperty.onDraw(canvas);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Called after the base layout, so the property sees the final bounds from l, t, r and b.
        mProperty.onLayout(changed, l, t, r, b);
    }

    @Override
    public void draw(Canvas canvas) {
        // This hook runs before View.draw paints anything, including the background, and afterDraw
        // runs once the whole pass has finished.
        mProperty.beforeDraw(canvas);
        super.draw(canvas);
        mProperty.afterDraw(canvas);
    }

    @Override
    public void bind(AjxNode ajxNode) {
        mProperty.bind(ajxNode);
    }

    @Override
    public void bindStrictly(long unionID) {
        mProperty.bindStrictly(unionID);
    }

    @Override
    public Object getAttribute(String paramString) {
        return mProperty.getAttribute(paramString);
    }

    @Override
    public WidgetProperty getProperty() {
        return mProperty;
    }

    public float getSize(String paramString) {
        return mProperty.getSize(paramString);
    }

    public Object getStyle(int paramInt) {
        return mProperty.getStyle(paramInt);
    }

    @Override
    public void setAttribute(String key, Object value, boolean useAnimation, boolean toRefresh, boolean forbidAsyncLayout, boolean newDiff) {
        // The flag names differ from the scan widget's, but they are passed positionally in the
        // same order as the interface declares them.
        mProperty.updateAttribute(key, value, useAnimation, toRefresh, forbidAsyncLayout, newDiff);
    }

    @Override
    public void setSize(String key, float value, boolean useAnimation, boolean toRefresh, boolean forbidAsyncLayout, boolean newDiff) {
        mProperty.updateSize(key, value, useAnimation, toRefresh, forbidAsyncLayout, newDiff);
    }

    @Override
    public void setStyle(int type, int key, Object value, boolean useAnimation, boolean toRefresh, boolean forbidAsyncLayout, boolean newDiff) {
        // The type and key values are forwarded as they are, and any interpretation of them is
        // left to the property.
        mProperty.updateStyle(type, key, value, useAnimation, toRefresh, forbidAsyncLayout, newDiff);
    }

    @Override
    public void updateDiffProperty() {
        mProperty.updateDiffProperty();
    }
}
