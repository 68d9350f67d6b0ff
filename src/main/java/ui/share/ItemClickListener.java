/*
 * Receives the ShareItemEvent bound to the share item that was tapped.
 */
package ui.share;

import app.jsbridge3.ShareItemEvent;

public interface ItemClickListener {
    void onItemClick(ShareItemEvent event);
}
