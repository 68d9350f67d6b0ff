/*
 * Routes attribute updates of a QR widget: content and color go to the QRView, and every other key
 * goes to WidgetProperty.
 */
package scanwidget;

import com.autonavi.minimap.ajx3.widget.property.WidgetProperty;
import com.google.zxing.ajx3.QRView;

import ajxcontext.IAjxContext;
import app.ajx.util.NumberUtils;

/**
 * The "scan" widget's attributes: content (the text the QR code holds) and color (its modules).
 */
public class ScanProperty extends WidgetProperty {

    public ScanProperty(QRView view, IAjxContext context) {
        super(view, context);
    }

    @Override
    public void updateAttribute(String key, Object value) {
        // Null content reaches setContent as null; a null color is not parsed but falls through to
        // the superclass, and other colors go through NumberUtils.parseColor.
        if ("content".equals(key)) {
            ((QRView) mView).setContent(value == null ? null : value.toString());
        } else if ("color".equals(key) && value != null) {
            ((QRView) mView).setColor(NumberUtils.parseColor(value.toString()));
        } else {
            super.updateAttribute(key, value);
        }
    }
}
