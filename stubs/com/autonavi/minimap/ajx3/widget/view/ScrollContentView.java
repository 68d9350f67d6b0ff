package com.autonavi.minimap.ajx3.widget.view;

/**
 * Stand-in for the AJX3 engine's scroll view interface (written from this repo's callers): a view
 * whose content has a size of its own, in pixels.
 */
public interface ScrollContentView {
    void setContentSize(int width, int height);
}
