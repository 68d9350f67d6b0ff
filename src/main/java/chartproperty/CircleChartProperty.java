/*
 * Maps changes to the circle chart's attributes onto a CircleProgress view. Each value is first
 * turned into text. A null value, whatever its key, and every key outside the four handled here
 * fall through to WidgetProperty.updateAttribute.
 */
package chartproperty;

import com.autonavi.minimap.ajx3.widget.property.WidgetProperty;
import com.normerio.raffaele.widgets.circlechart.CircleProgress;

import ajxcontext.IAjxContext;
import app.ajx.util.DimenUtil;
import app.ajx.util.NumberUtils;

/**
 * The "circlechart" widget's attributes: progress (0 to 100), color (the arc), trackColor (the
 * ring) and lineWidth (in the page's units).
 */
public class CircleChartProperty extends WidgetProperty {

    public CircleChartProperty(CircleProgress view, IAjxContext context) {
        super(view, context);
    }

    @Override
    public void updateAttribute(String key, Object value) {
        CircleProgress chart = (CircleProgress) mView;
        String text = value == null ? null : value.toString();
        if (text == null) {
            super.updateAttribute(key, value);
            return;
        }
        switch (key) {
            case "progress":
                try {
                    // The parsed number reaches the view without clamping. For example, "150" is
                    // passed on as 150f, while "abc" leaves the old progress.
                    chart.setProgress(Float.parseFloat(text));
                } catch (NumberFormatException ignored) {
                    // not a number: the chart keeps its progress
                }
                break;
            case "color":
                chart.setProgressColor(NumberUtils.parseColor(text));
                break;
            case "trackColor":
                chart.setTrackColor(NumberUtils.parseColor(text));
                break;
            case "lineWidth":
                // lineWidth is first read as an int with NumberUtils.toInt, and
                // DimenUtil.standardUnitToPixel then turns those page units into pixels.
                chart.setLineWidth(DimenUtil.standardUnitToPixel(NumberUtils.toInt(text)));
                break;
            default:
                super.updateAttribute(key, value);
                break;
        }
    }
}
