package com.autonavi.minimap.ajx3.widget.property;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;

import ajxcontext.IAjxContext;
import app.ajx.node.AjxNode;
import app.ajx.util.DimenUtil;

/**
 * Stand-in for the property of the AJX3 engine's own views (written from this repo's callers):
 * besides keeping what the node set, it lays the view out at the node's box (left, top, width and
 * height in standard units), pads it (style 1056964650, left, top, right, bottom) and hides it
 * while its display is none (style 1056964655 = 1056964729). Bound to a node, the view takes the
 * node's box, attributes and styles.
 */
public class ViewProperty extends WidgetProperty {
    public static final int PADDING = 1056964650;
    public static final int DISPLAY = 1056964655;
    public static final int DISPLAY_NONE = 1056964729;
    private static final String[] BOX = {"left", "top", "width", "height"};
    private final float[] box = new float[4];

    public ViewProperty(View view, IAjxContext context) {
        super(view, context);
    }

    @Override
    public void bind(AjxNode node) {
        super.bind(node);
        for (int i = 0; i < BOX.length; i++) {
            box[i] = node.getLayoutFloat(BOX[i]);
        }
        applyLayout();
        for (Object key : node.getAttributeKeys()) {
            updateAttribute((String) key, node.getAttribute((String) key), false, false, false, false);
        }
        SparseArray<?> properties = node.getProperties();
        for (int i = 0; i < properties.size(); i++) {
            updateStyle(0, properties.keyAt(i), properties.valueAt(i), false, false, false, false);
        }
    }

    @Override
    public void updateSize(String key, float value, boolean useAnimation, boolean toRefresh, boolean forbidAsyncLayout, boolean newDiff) {
        super.updateSize(key, value, useAnimation, toRefresh, forbidAsyncLayout, newDiff);
        for (int i = 0; i < BOX.length; i++) {
            if (BOX[i].equals(key)) {
                box[i] = value;
                applyLayout();
            }
        }
    }

    @Override
    public void updateStyle(int type, int key, Object value, boolean useAnimation, boolean toRefresh, boolean forbidAsyncLayout, boolean newDiff) {
        super.updateStyle(type, key, value, useAnimation, toRefresh, forbidAsyncLayout, newDiff);
        if (type != 0) {
            return;
        }
        if (key == PADDING) {
            float[] padding = value instanceof float[] ? (float[]) value : new float[4];
            mView.setPadding(DimenUtil.toPixel(padding[0]), DimenUtil.toPixel(padding[1]),
                    DimenUtil.toPixel(padding[2]), DimenUtil.toPixel(padding[3]));
        } else if (key == DISPLAY) {
            boolean none = value instanceof Integer && (Integer) value == DISPLAY_NONE;
            mView.setVisibility(none ? View.GONE : View.VISIBLE);
        }
    }

    /** The view's layout params take the box, once the view has params. */
    private void applyLayout() {
        ViewGroup.LayoutParams params = mView.getLayoutParams();
        if (params == null) {
            return;
        }
        if (params instanceof AbsoluteLayout.LayoutParams) {
            ((AbsoluteLayout.LayoutParams) params).x = DimenUtil.toPixel(box[0]);
            ((AbsoluteLayout.LayoutParams) params).y = DimenUtil.toPixel(box[1]);
        }
        params.width = DimenUtil.toPixel(box[2]);
        params.height = DimenUtil.toPixel(box[3]);
        mView.setLayoutParams(params);
    }
}
