package com.autonavi.minimap.ajx3.widget.property;

import android.graphics.Canvas;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

import ajxcontext.IAjxContext;
import app.ajx.node.AjxNode;

/**
 * Stand-in for the AJX3 engine's widget property base class (written from this repo's callers):
 * the state a DOM node gave its widget view (its node, attributes, sizes, styles). Subclasses act
 * on an attribute in updateAttribute(key, value); the draw and layout hooks are for them too.
 */
public class WidgetProperty {
    public final View mView;
    public final IAjxContext mAjxContext;
    protected long mNodeId;
    protected AjxNode mNode;
    private final Map<String, Object> attributes = new HashMap<>();
    private final Map<String, Float> sizes = new HashMap<>();
    private final Map<Integer, Object> styles = new HashMap<>();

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

    /** The node that drives the view from now on. */
    public void bind(AjxNode node) {
        mNode = node;
        mNodeId = node.getNodeId();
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
    }

    public Object getStyle(int key) {
        return styles.get(key);
    }

    public void updateStyle(int type, int key, Object value, boolean useAnimation, boolean toRefresh, boolean forbidAsyncLayout, boolean newDiff) {
        styles.put(key, value);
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
