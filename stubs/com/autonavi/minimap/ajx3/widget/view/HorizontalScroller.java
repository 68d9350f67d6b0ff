package com.autonavi.minimap.ajx3.widget.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;

import com.autonavi.minimap.ajx3.widget.property.WidgetProperty;

import ajxcontext.IAjxContext;
import app.ajx.util.DimenUtil;

/**
 * Stand-in for the AJX3 engine's horizontal scroller view (written from this repo's callers): a
 * plain HorizontalScrollView that a DOM node drives through its property. Its one child is the
 * content, an absolute layout of the content size (wrapping its views until a size is set) that
 * holds the views added to the scroller. Its scroll distance drives the relative animations of
 * its node.
 */
public class HorizontalScroller extends HorizontalScrollView implements AjxWidgetView, ScrollContentView {
    private final WidgetProperty property;
    private final IAjxContext context;
    private final AjxAbsoluteLayout content;

    public HorizontalScroller(IAjxContext context) {
        super(context.getNativeContext());
        this.context = context;
        property = new WidgetProperty(this, context);
        content = new AjxAbsoluteLayout(context.getNativeContext());
        super.addView(content, -1, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public WidgetProperty getProperty() {
        return property;
    }

    public AbsoluteLayout.LayoutParams createDefaultLayoutParams() {
        return content.generateDefaultLayoutParams();
    }

    @Override
    public void setContentSize(int width, int height) {
        content.setLayoutParams(new FrameLayout.LayoutParams(width, height));
    }

    @Override
    public void addView(View child) {
        addView(child, -1);
    }

    @Override
    public void addView(View child, int index) {
        content.addView(child, index);
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        addView(child, -1, params);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        content.addView(child, index, params);
    }

    @Override
    public void removeView(View view) {
        content.removeView(view);
    }

    @Override
    public void removeAllViews() {
        content.removeAllViews();
    }

    /**
     * Scrolls to the content child at position: its start, center or end (align) meets the same
     * edge of the scroller, moved by offset standard units; smoothly when duration is given.
     */
    public void scrollTo(String align, int offset, int position, int duration, int scrollEndCallback) {
        View child = content.getChildAt(position);
        if (child == null) {
            return;
        }
        ViewGroup.LayoutParams params = child.getLayoutParams();
        int start = params instanceof AbsoluteLayout.LayoutParams ? ((AbsoluteLayout.LayoutParams) params).x : child.getLeft();
        int size = params != null && params.width >= 0 ? params.width : child.getWidth();
        int target = ScrollContentView.scrollTarget(align, offset, start, size, getWidth());
        if (duration > 0) {
            smoothScrollTo(target, 0);
        } else {
            scrollTo(target, 0);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        context.getDomTree().getRelativeAnimator()
                .updateAnimationNodes(property.getNodeId(), "relativeScrollDistance", DimenUtil.pxToUnit(l));
    }
}
