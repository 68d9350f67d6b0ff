package com.autonavi.minimap.ajx3.widget.view;

import com.autonavi.minimap.ajx3.widget.property.WidgetProperty;

import app.ajx.node.AjxNode;

/**
 * Stand-in for the AJX3 engine's widget view interface (written from this repo's callers): a view
 * that a DOM node drives. The node binds itself and hands the view its attributes, sizes and
 * styles; unless the view says otherwise they go to its WidgetProperty.
 */
public interface AjxWidgetView {

    WidgetProperty getProperty();

    default void bind(AjxNode node) {
        getProperty().bind(node);
    }

    default void bindStrictly(long nodeId) {
        getProperty().bindStrictly(nodeId);
    }

    default Object getAttribute(String key) {
        return getProperty().getAttribute(key);
    }

    default void setAttribute(String key, Object value, boolean useAnimation, boolean toRefresh, boolean forbidAsyncLayout, boolean newDiff) {
        getProperty().updateAttribute(key, value, useAnimation, toRefresh, forbidAsyncLayout, newDiff);
    }

    default void setSize(String key, float value, boolean useAnimation, boolean toRefresh, boolean forbidAsyncLayout, boolean newDiff) {
        getProperty().updateSize(key, value, useAnimation, toRefresh, forbidAsyncLayout, newDiff);
    }

    /** type 0 is a plain style, 1 a pseudo style (as AjxNode stores them); key is the property. */
    default void setStyle(int type, int key, Object value, boolean useAnimation, boolean toRefresh, boolean forbidAsyncLayout, boolean newDiff) {
        getProperty().updateStyle(type, key, value, useAnimation, toRefresh, forbidAsyncLayout, newDiff);
    }

    default void updateDiffProperty() {
        getProperty().updateDiffProperty();
    }
}
