/*
 * Inflates one row layout per item and wraps it in a ShareItemViewHolder. The holder shows the
 * item's icon and title, and a tap on the icon sends the bound ShareItemEvent to the adapter's
 * current listener.
 */
package ui.share;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.jsbridge3.DrawableResIds;
import app.jsbridge3.ShareItemEvent;
import app.jsbridge3.StringResIds;

public class ShareItemAdapter extends AbstractBaseAdapter {


    public ItemClickListener listener;

    @Override
    public View createItemView(ViewGroup parent, int viewType) {
        // With attachToRoot false, the parent only supplies layout params, and the list adds the
        // view itself.
        return LayoutInflater.from(parent.getContext()).inflate(StringResIds.resIdSecond, parent, false);
    }

    @Override
    public void bindItem(ListAdapter holder, Object item, int position, int viewType) {
        // The casts assume that holders come from createViewHolder and that items are
        // ShareItemEvents. Anything else throws ClassCastException.
        bindHolder((ShareItemViewHolder) holder, (ShareItemEvent) item, position, viewType);
    }

    public void bindHolder(ShareItemViewHolder holder, ShareItemEvent item, int position, int viewType) {
        holder.bind(item);
    }

    @Override
    public ShareItemViewHolder createViewHolder(View view, ViewGroup parent, int viewType) {

        return new ShareItemViewHolder(view);
    }


    /**
     * This is an inner class, so onIconClick reads the adapter's listener at click time. A
     * listener set after the holders exist is still used.
     */
    public class ShareItemViewHolder extends ListAdapter {
        public ImageView iconView;
        public TextView titleView;
        public ShareItemEvent item;

        public ShareItemViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(DrawableResIds.resIdSecond);
            titleView = itemView.findViewById(DrawableResIds.resIdFifth);
            // Only the icon takes clicks, and the title does not.
            iconView.setOnClickListener(view -> onIconClick(view));
        }

        private void onIconClick(View view) {
            // When no listener is set, a click is ignored.
            if (listener != null) {
                listener.onItemClick(item);
            }
        }

        public void bind(ShareItemEvent item) {
            // The item is stored so that a later click reports whichever item was last bound to
            // this holder.
            this.item = item;
            iconView.setImageResource(item.iconResId);
            titleView.setText(item.title);

        }
    }


    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }


}
