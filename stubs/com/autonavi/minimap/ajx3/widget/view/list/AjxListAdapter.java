package com.autonavi.minimap.ajx3.widget.view.list;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Stand-in for the AJX3 engine's list adapter base (written from this repo's callers): a
 * RecyclerView adapter of list cells, told of changes with RecyclerView's own notify methods.
 */
public abstract class AjxListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** The data is about to change; called before the change is notified. */
    public void prepareDataChange() {
    }

    /** The adapter position of the cell at index in section, or -1 when it does not show. */
    public abstract int getPosition(int section, int index);
}
