/*
 * Supplies the preview pager with one MediaPreviewFragment per media item in the list given to
 * setItems, and returns each position's item so the activity can show its pick mark and size.
 */
package pager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import app.preview.MediaPreviewFragment;
import entity.MediaItem;

/**
 * The preview pager's pages: one MediaPreviewFragment a media item.
 */
public class MediaPreviewAdapter extends FragmentPagerAdapter {
    private final List<MediaItem> items = new ArrayList<>();

    public MediaPreviewAdapter(FragmentManager manager) {
        // With this behavior only the page in view is resumed; the other attached pages stay in
        // the started state.
        super(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    public void setItems(List<MediaItem> list) {
        items.clear();
        items.addAll(list);
    }

    public MediaItem getMediaItem(int position) {
        return items.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        return MediaPreviewFragment.newInstance(items.get(position));
    }

    @Override
    public long getItemId(int position) {
        // Page ids come from the media items, so FragmentPagerAdapter tags and finds each page's
        // fragment by item id rather than by position.
        return items.get(position).id;
    }

    @Override
    public int getCount() {
        return items.size();
    }
}
