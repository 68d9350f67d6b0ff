/*
 * Makes a QR scanning view usable as a widget registered under the name "scan". One property
 * object, built in the constructor, receives every binding, attribute, size and style call, and
 * these methods forward to it unchanged. Drawing runs the base view first and then lets the
 * property draw over the result.
 */
package com.normerio.raffaele.widgets.scan;

import android.graphics.Canvas;

import com.autonavi.minimap.ajx3.widget.property.WidgetProperty;
import com.autonavi.minimap.ajx3.widget.view.AjxWidgetView;
import com.normerio.raffaele.component.register.annotation.AjxWidgetRegister;
import com.google.zxing.ajx3.QRView;

import app.ajx.node.AjxNode;

import ajxcontext.IAjxContext;

import scanwidget.ScanProperty;

@AjxWidgetRegister(name = "scan")
public class AjxQRView extends QRView implements AjxWidgetView {
    /**
     * Holds the same string as the registration annotation above.
     */
    public static final String NAME = "scan";
    /**
     * Built once in the constructor and never replaced, so every forwarded call below reaches the
     * same property object.
     */
    private final WidgetProperty mProperty;

    public AjxQRView(IAjxContext context) {
        super(context.getAndroidContext());
        // The property is created after super() returns, so it is handed a view whose base class
        // is already set up.
        mProperty = new ScanProperty(this, context);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Runs after the base drawing, so anything the property paints lands on top of the scanner
        // output.
        mProperty.onDraw(canvas);
    }

    @Override
    public void bind(AjxNode ajxNode) {
        mProperty.bind(ajxNode);
    }

    @Override
    public void bindStrictly(long j) {
        mProperty.bindStrictly(j);
    }

    @Override
    public Object getAttribute(String str) {
        return mProperty.getAttribute(str);
    }

    @Override
    public WidgetProperty getProperty() {
        return mProperty;
    }

    public float getSize(String str) {
        return mProperty.getSize(str);
    }

    public Object getStyle(int i) {
        return mProperty.getStyle(i);
    }

    /**
     * The setter is named setAttribute, but it forwards to updateAttribute and passes the four
     * flags through in the same order.
     */
    @Override
    public void setAttribute(String str, Object obj, boolean isAnimate, boolean isEvent, boolean isSafe, boolean isNotApply) {
        mProperty.updateAttribute(str, obj, isAnimate, isEvent, isSafe, isNotApply);
    }

    @Override
    public void setSize(String str, float value, boolean isAnimate, boolean isEvent, boolean isNull, boolean primitive) {
        mProperty.updateSize(str, value, isAnimate, isEvent, isNull, primitive);
    }

    @Override
    public void setStyle(int i, int i2, Object obj, boolean isAnimate, boolean isEvent, boolean isNull, boolean widgetCommand) {
        mProperty.updateStyle(i, i2, obj, isAnimate, isEvent, isNull, widgetCommand);
    }

    @Override
    public void updateDiffProperty() {
        mProperty.updateDiffProperty();
    }
}
