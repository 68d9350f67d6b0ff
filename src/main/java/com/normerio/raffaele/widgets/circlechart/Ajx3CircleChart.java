/*
 * Draws a circular progress chart as an AJX widget registered under "circlechart". The view
 * inherits its drawing from CircleProgress. Every widget-protocol call goes to one
 * CircleChartProperty created in the constructor, covering node binding, attribute, size and style
 * reads and updates, and diff application. Draw and layout callbacks run the parent's work and
 * then let the property add its own, and draw also gives the property a hook before the parent
 * paints.
 */
package com.normerio.raffaele.widgets.circlechart;

import android.annotation.SuppressLint;
import android.graphics.Canvas;

import com.autonavi.minimap.ajx3.widget.property.WidgetProperty;
import com.autonavi.minimap.ajx3.widget.view.AjxWidgetView;
import com.normerio.raffaele.component.register.annotation.AjxWidgetRegister;

import ajxcontext.IAjxContext;

import app.ajx.node.AjxNode;

import chartproperty.CircleChartProperty;

/**
 * 圆形进度条
 */
@SuppressLint("ViewConstructor")
@AjxWidgetRegister(name = "circlechart")
public class Ajx3CircleChart extends CircleProgress implements AjxWidgetView {

    /**
     * Assigned once in the constructor and never reassigned, so every delegating method works on
     * the same property.
     */
    private WidgetProperty mProperty;

    public Ajx3CircleChart(IAjxContext context) {
        super(context.getNativeContext());
        this.mProperty = new CircleChartProperty(this, context);
    }

    @Override
    public void draw(Canvas canvas) {
        // beforeDraw and afterDraw bracket the whole superclass draw, so the property can act on
        // the canvas both before and after everything super.draw paints.
        mProperty.beforeDraw(canvas);
        super.draw(canvas);
        mProperty.afterDraw(canvas);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Runs after the circle is painted, so whatever the property draws lands on top of it.
        mProperty.onDraw(canvas);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        mProperty.onLayout(changed, l, t, r, b);
    }

    @Override
    public void bind(AjxNode node) {
        mProperty.bind(node);
    }

    @Override
    public void bindStrictly(long ajxObjId) {
        mProperty.bindStrictly(ajxObjId);
    }

    @Override
    public Object getAttribute(String key) {
        return mProperty.getAttribute(key);
    }

    @Override
    public WidgetProperty getProperty() {
        return mProperty;
    }

    public float getSize(String name) {
        return mProperty.getSize(name);
    }

    public Object getStyle(int key) {
        return mProperty.getStyle(key);
    }

    @Override
    public void setAttribute(String name, Object value, boolean useAnimation, boolean toRefresh, boolean forbidAsyncLayout, boolean newDiff) {
        // All flags pass through unchanged; the property, not the view, decides how to apply them.
        mProperty.updateAttribute(name, value, useAnimation, toRefresh, forbidAsyncLayout, newDiff);
    }

    @Override
    public void setSize(String name, float value, boolean useAnimation, boolean toRefresh, boolean isForbidAsync, boolean isNewDiff) {
        mProperty.updateSize(name, value, useAnimation, toRefresh, isForbidAsync, isNewDiff);
    }

    @Override
    public void setStyle(int key, int type, Object value, boolean useAnimation, boolean toRefresh, boolean isForbidAsync, boolean isNewDiff) {
        mProperty.updateStyle(key, type, value, useAnimation, toRefresh, isForbidAsync, isNewDiff);
    }

    @Override
    public void updateDiffProperty() {
        mProperty.updateDiffProperty();
    }
}
