package ui.share;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * An adapter whose rows are built once per view through a {@link ListAdapter} holder and bound
 * again for each position.
 */
public abstract class BaseListAdapter extends BaseAdapter {

    public abstract int getGroupCount();

    public abstract View createItemView(ViewGroup parent, int viewType);

    public abstract ListAdapter createViewHolder(View view, ViewGroup parent, int viewType);

    public abstract void bindViewHolder(ListAdapter holder, int position, int viewType);

    /** Tells the views shown from this adapter that its data changed. */
    public void rebuildViews() {
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int viewType = getItemViewType(position);
        ListAdapter holder;
        if (convertView == null) {
            View view = createItemView(parent, viewType);
            holder = createViewHolder(view, parent, viewType);
            view.setTag(holder);
        } else {
            holder = (ListAdapter) convertView.getTag();
        }
        bindViewHolder(holder, position, viewType);
        return holder.itemView;
    }
}
