package preview;

import android.content.Context;
import android.os.Bundle;

import com.normerio.raffaele.R;

import java.util.ArrayList;
import java.util.List;

import entity.MediaItem;
import entity.MediaManager;

/**
 * The picked media in the order they were picked, within the picker's limits: the count, the
 * size (MB) and, when the kinds are exclusive, images or videos alone.
 */
public class SelectionManager {
    public static final String STATE_SELECTION = "state_selection";

    private final MediaManager options;
    private final ArrayList<MediaItem> items = new ArrayList<>();

    public SelectionManager(MediaManager options, List<MediaItem> picked) {
        this.options = options;
        if (picked != null) {
            items.addAll(picked);
        }
    }

    public boolean isSelected(MediaItem item) {
        return items.contains(item);
    }

    /** Its number in the selection from 1, or 0 when it is not picked. */
    public int getCheckedNum(MediaItem item) {
        return items.indexOf(item) + 1;
    }

    public int count() {
        return items.size();
    }

    public ArrayList<MediaItem> getItems() {
        return items;
    }

    public void replace(List<MediaItem> picked) {
        items.clear();
        items.addAll(picked);
    }

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(STATE_SELECTION, items);
        return bundle;
    }

    /** Why the item can't be picked now, or null when it can. */
    public String refusal(Context context, MediaItem item) {
        if (options.maxLength > 0 && item.size > options.maxLength * 1024L * 1024L) {
            return context.getString(R.string.media_max_size_exceeded, options.maxLength);
        }
        if (options.mediaTypeExclusive && !items.isEmpty() && items.get(0).isVideo() != item.isVideo()) {
            return context.getString(R.string.media_mixed);
        }
        if (items.size() >= options.maxCount && options.maxCount > 1) {
            return context.getString(R.string.media_max_count_reached, options.maxCount);
        }
        return null;
    }

    /**
     * Unpicks a picked item, or picks it: with room for one item the new one takes the old one's
     * place. Returns why it could not be picked, or null.
     */
    public String toggle(Context context, MediaItem item) {
        if (items.remove(item)) {
            return null;
        }
        String refusal = refusal(context, item);
        if (refusal != null) {
            return refusal;
        }
        if (options.maxCount <= 1) {
            items.clear();
        }
        items.add(item);
        return null;
    }
}
