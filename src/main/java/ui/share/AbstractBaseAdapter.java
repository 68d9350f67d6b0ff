/*
 * Backs a list adapter with a raw List. Counts and item lookups come from the list's size. setData
 * replaces the list and calls rebuildViews. bindViewHolder looks up the item at a position and
 * passes it to the subclass's bindItem.
 */
package ui.share;

import java.util.List;

public abstract class AbstractBaseAdapter extends BaseListAdapter {
    public List data;

    @Override
    public int getGroupCount() {
        // Null data counts as zero, in both the group count and the item count.
        return data == null ? 0 : data.size();
    }

    @Override
    public int getCount() {

        return data == null ? 0 : data.size();
    }

    @Override
    public final Object getItem(int i) {

        // A position at or past the size returns null instead of throwing.
        if (data != null && data.size() > i) {
            return data.get(i);
        }
        return null;
    }

    @Override
    public final long getItemId(int i) {
        // Every item reports id 0.
        return 0;
    }

    public final void  setData(List data) {
        // The null check runs after the assignment, so passing null leaves data null, throws, and
        // skips rebuildViews.
        this.data = data;
        if (data==null){
            throw  new IllegalArgumentException("AbstractBaseAdapter don't support null data.");
        }
        rebuildViews();
    }

    @Override
    public final void bindViewHolder(ListAdapter holder, int position, int viewType)   {
        Object item = getItem(position);
        bindItem(holder,item,position, viewType);
    }

    public abstract void bindItem(ListAdapter holder, Object item, int position, int viewType);


}
