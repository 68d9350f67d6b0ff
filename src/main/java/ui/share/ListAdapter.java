package ui.share;

import android.view.View;

/**
 * Holds the view of one row of a {@link BaseListAdapter}.
 */
public class ListAdapter {
    public final View itemView;

    public ListAdapter(View itemView) {
        this.itemView = itemView;
    }
}
