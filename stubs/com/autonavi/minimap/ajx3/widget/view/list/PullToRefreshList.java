package com.autonavi.minimap.ajx3.widget.view.list;

import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.autonavi.minimap.ajx3.widget.property.WidgetProperty;
import com.autonavi.minimap.ajx3.widget.view.AjxWidgetView;

import ajxcontext.IAjxContext;
import app.ajx.util.DimenUtil;

/**
 * Stand-in for the AJX3 engine's list view (written from this repo's callers): a FrameLayout that
 * a DOM node drives through its property, holding the refreshable RecyclerView of the cells in
 * columnCount columns.
 */
public class PullToRefreshList extends FrameLayout implements AjxWidgetView {
    private final WidgetProperty property;
    private final RecyclerView list;
    private AjxListAdapter adapter;

    public PullToRefreshList(IAjxContext context) {
        this(context, 1);
    }

    public PullToRefreshList(IAjxContext context, int columnCount) {
        super(context.getNativeContext());
        property = new WidgetProperty(this, context);
        list = new RecyclerView(getContext());
        list.setLayoutManager(new GridLayoutManager(getContext(), Math.max(1, columnCount)));
        addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public WidgetProperty getProperty() {
        return property;
    }

    public RecyclerView getRefreshableView() {
        return list;
    }

    public void setAdapter(AjxListAdapter adapter) {
        this.adapter = adapter;
        list.setAdapter(adapter);
    }

    public AjxListAdapter getAdapter() {
        return adapter;
    }

    /** The cells changed: the list lays them out again. */
    public void notifyContentChanged() {
        list.requestLayout();
    }

    /**
     * Scrolls to the cell at index in section: at the start (align "start", moved by offset standard
     * units) or just into view; smoothly when duration is given.
     */
    public void scrollToCell(String align, int section, int index, int offset, long duration) {
        int position = adapter == null ? -1 : adapter.getPosition(section, index);
        if (position < 0) {
            return;
        }
        if (duration > 0) {
            list.smoothScrollToPosition(position);
        } else if ("start".equals(align)) {
            ((GridLayoutManager) list.getLayoutManager()).scrollToPositionWithOffset(position, DimenUtil.toPixel(offset));
        } else {
            list.scrollToPosition(position);
        }
    }
}
