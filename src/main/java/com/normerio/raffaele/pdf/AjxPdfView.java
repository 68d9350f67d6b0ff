/*
 * Registers a native view under the AJX widget name "pdf" and forwards each widget-protocol call
 * to a PdfComponent built together with it. The view gets its drawing behaviour from PdfView.
 * Binding, attribute, size and style reads and writes, and diff updates all pass through the
 * component, so the view itself keeps no widget state.
 */
package com.normerio.raffaele.pdf;

import ajx.pdf.PdfComponent;

import com.autonavi.minimap.ajx3.widget.property.WidgetProperty;
import com.autonavi.minimap.ajx3.widget.view.AjxWidgetView;
import com.normerio.raffaele.component.register.annotation.AjxWidgetRegister;

import app.ajx.node.AjxNode;

import ajxcontext.IAjxContext;

@AjxWidgetRegister(
        name = "pdf"
)
public class AjxPdfView extends PdfView implements AjxWidgetView {
    /**
     * Created once in the constructor and returned by getProperty, so the AJX framework and this
     * view work on the same property object.
     */
    private final PdfComponent mProperty;

    public AjxPdfView(IAjxContext ajxContext) {
        // PdfView is built from the Android context held by the AJX context, and null is passed as
        // the second argument.
        super(ajxContext.getNativeContext(), null);
        // The component receives this view, so it can only be created after the super constructor
        // has finished.
        this.mProperty = new PdfComponent(this, ajxContext);
    }

    @Override
    public void bind(AjxNode attr) {
        this.mProperty.bind(attr);
    }

    @Override
    public void bindStrictly(long key) {
        this.mProperty.bindStrictly(key);
    }

    @Override
    public Object getAttribute(String attr) {
        return this.mProperty.getAttribute(attr);
    }

    @Override
    public WidgetProperty getProperty() {
        return this.mProperty;
    }

    public float getSize(String attr) {
        return this.mProperty.getSize(attr);
    }

    public Object getStyle(int type) {
        return this.mProperty.getStyle(type);
    }

    @Override
    public void setAttribute(String attr, Object value, boolean applyAnimation, boolean pendingAnimation, boolean immediate, boolean force) {
        // Setters go to the component's update* methods, with the four animation and timing flags
        // passed through unchanged.
        this.mProperty.updateAttribute(attr, value, applyAnimation, pendingAnimation, immediate, force);
    }

    @Override
    public void setSize(String attr, float value, boolean applyAnimation, boolean pendingAnimation, boolean immediate, boolean force) {
        this.mProperty.updateSize(attr, value, applyAnimation, pendingAnimation, immediate, force);
    }

    @Override
    public void setStyle(int type, int position, Object value, boolean applyAnimation, boolean pendingAnimation, boolean immediate, boolean force) {
        this.mProperty.updateStyle(type, position, value, applyAnimation, pendingAnimation, immediate, force);
    }

    @Override
    public void updateDiffProperty() {
        this.mProperty.updateDiffProperty();
    }
}
