package com.autonavi.minimap.ajx3.widget.view;

import com.autonavi.minimap.ajx3.widget.property.WidgetProperty;

/**
 * Stand-in for the AJX3 engine's widget view interface (written from this repo's callers): a view
 * that a DOM node drives. The node hands it its attributes, sizes and styles; the view passes them
 * to its WidgetProperty.
 */
public interface AjxWidgetView {

    void bindStrictly(long nodeId);

    Object getAttribute(String key);

    WidgetProperty getProperty();

    void setAttribute(String key, Object value, boolean useAnimation, boolean toRefresh, boolean forbidAsyncLayout, boolean newDiff);

    void setSize(String key, float value, boolean useAnimation, boolean toRefresh, boolean forbidAsyncLayout, boolean newDiff);

    void setStyle(int key, int type, Object value, boolean useAnimation, boolean toRefresh, boolean forbidAsyncLayout, boolean newDiff);

    void updateDiffProperty();
}
