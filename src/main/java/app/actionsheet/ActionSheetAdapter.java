/*
 * Shows a list of items as rows for a list-based view, each row inflated from one layout and
 * showing its item as text. Inflated rows are reused through a holder kept in the view's tag, so
 * the text view is looked up only once per row view.
 */
package app.actionsheet;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.jsbridge.actions.ButtonResIds;
import app.jsbridge.actions.TextResIds;

import java.util.List;

public class ActionSheetAdapter extends BaseAdapter {

    /**
     * Each item must be a CharSequence, because getView casts it for setText; the list is kept by
     * reference, so later changes to it show up in getCount and getView.
     */
    public final List items;

    public ActionSheetAdapter(List items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes whenever the list order changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with no parent, so the layout parameters on the layout's root view are not
            // applied.
            view = LayoutInflater.from(parent.getContext()).inflate(TextResIds.itemLayout, null);
            holder.text = (TextView) view.findViewById(ButtonResIds.itemText);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        Object item = items.get(position);
        holder.text.setText((CharSequence) item);

        return view;
    }

    public static class ViewHolder {
        public TextView text;
    }
}
