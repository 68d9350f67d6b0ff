package com.autonavi.minimap.ajx3.widget.property;

import android.graphics.Canvas;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;

import java.util.HashMap;
import java.util.Map;

import ajxcontext.IAjxContext;
import app.ajx.node.AjxNode;
import app.ajx.util.DimenUtil;

/**
 * Stand-in for the AJX3 engine's widget property base class (written from this repo's callers):
 * the state a DOM node gave its widget view (its node, attributes, sizes, styles). It lays the view
 * out at the node's box (left, top, width and height in standard units), pads it (style
 * 1056964650, left, top, right, bottom) and hides it while its display is none (style 1056964655 =
 * 1056964729). Bound to a node, the view takes the node's box, attributes and styles. Subclasses
 * act on an attribute in updateAttribute(key, value); the draw and layout hooks are for them too.
 */
public class WidgetProperty {
    public static final int PADDING = 1056964650;
    public static final int DISPLAY = 1056964655;
    public static final int DISPLAY_NONE = 1056964729;
    private static final String[] BOX = {"left", "top", "width", "height"};

    public final View mView;
    public final IAjxContext mAjxContext;
    protected long mNodeId;
    protected AjxNode mNode;
    private final Map<String, Object> attributes = new HashMap<>();
    private final Map<String, Float> sizes = new HashMap<>();
    private final Map<Integer, Object> styles = new HashMap<>();
    private final float[] box = new float[4];

    public WidgetProperty(View view, IAjxContext context) {
        mView = view;
        mAjxContext = context;
    }

    public View getView() {
        return mView;
    }

    public IAjxContext getAjxContext() {
        return mAjxContext;
    }

    public long getNodeId() {
        return mNodeId;
    }

    public AjxNode getNode() {
        return mNode;
    }

    /** The node that drives the view from now on: the view takes its box, attributes and styles. */
    public void bind(AjxNode node) {
        mNode = node;
        mNodeId = node.getNodeId();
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

    public void bindStrictly(long nodeId) {
        mNodeId = nodeId;
    }

    public Object getAttribute(String key) {
        return attributes.get(key);
    }

    public void updateAttribute(String key, Object value, boolean useAnimation, boolean toRefresh, boolean forbidAsyncLayout, boolean newDiff) {
        attributes.put(key, value);
        updateAttribute(key, value);
    }

    /** The hook for one attribute the node set. */
    public void updateAttribute(String key, Object value) {
    }

    public float getSize(String key) {
        Float size = sizes.get(key);
        return size == null ? 0 : size;
    }

    public void updateSize(String key, float value, boolean useAnimation, boolean toRefresh, boolean forbidAsyncLayout, boolean newDiff) {
        sizes.put(key, value);
        for (int i = 0; i < BOX.length; i++) {
            if (BOX[i].equals(key)) {
                box[i] = value;
                applyLayout();
            }
        }
    }

    public Object getStyle(int key) {
        return styles.get(key);
    }

    public void updateStyle(int type, int key, Object value, boolean useAnimation, boolean toRefresh, boolean forbidAsyncLayout, boolean newDiff) {
        styles.put(key, value);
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

    public void updateDiffProperty() {
    }

    public void afterViewAdded(View child) {
    }

    public void beforeViewRemoved(View child) {
    }

    public void beforeDraw(Canvas canvas) {
    }

    public void onDraw(Canvas canvas) {
    }

    public void afterDraw(Canvas canvas) {
    }

    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
    }
}
