package com.autonavi.minimap.ajx3.widget.view;

import app.ajx.util.DimenUtil;

/**
 * Stand-in for the AJX3 engine's scroll view interface (written from this repo's callers): a view
 * whose content has a size of its own, in pixels.
 */
public interface ScrollContentView {
    void setContentSize(int width, int height);

    /**
     * The scroll position (along the scroller's axis) at which a child at start with size meets
     * the same edge (align: start, center or end) of the viewport, moved by offset standard units.
     */
    static int scrollTarget(String align, int offset, int start, int size, int viewport) {
        int target = start + DimenUtil.toPixel(offset);
        if ("center".equals(align)) {
            target -= (viewport - size) / 2;
        } else if ("end".equals(align)) {
            target -= viewport - size;
        }
        return target;
    }
}
