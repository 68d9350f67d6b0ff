/*
 * Swipeable preview of every item in one album, opened on the item the user tapped. If
 * MediaManager is disabled it closes with RESULT_CANCELED before any setup. Otherwise it starts an
 * AlbumCollection load with loader id 2 for the album named in the intent and shows the tapped
 * item with its check state at once. When the cursor arrives, onAlbumLoad fills the pager and, on
 * its first non-empty load only, moves to the tapped item's position. onDestroy releases the
 * collection.
 */
package com.normerio.raffaele.picker.image.internal.ui;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import collection.AlbumCollection;

import entity.MediaItem;
import entity.MediaManager;
import entity.SuggestionItem;

import pager.MediaPreviewAdapter;

import preview.BasePreviewActivity;

public class AlbumPreviewActivity extends BasePreviewActivity implements AlbumCollection.Callbacks {

    public final AlbumCollection albumCollection = new AlbumCollection();
    public boolean initialPositionSet = false;
    public final int loaderId = 2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!MediaManager.getInstance().enabled) {
            setResult(Activity.RESULT_CANCELED);
            finish();
            return;
        }
        albumCollection.onCreate(this, loaderId, this);
        final SuggestionItem album = getIntent().getParcelableExtra("extra_album");
        albumCollection.setAlbum(album);
        final MediaItem item = getIntent().getParcelableExtra("extra_item");
        // In checked-number mode the check view shows the count from getCheckedNum rather than a
        // plain checked state.
        if (options.checkedNumMode) {
            checkView.setCheckedNum(selectionManager.getCheckedNum(item));
        } else {
            checkView.setChecked(selectionManager.isSelected(item));
        }
        showItem(item);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        albumCollection.onDestroy();
    }

    @Override
    public void onAlbumLoad(Cursor cursor) {
        List<MediaItem> items = new ArrayList<>();
        while (cursor.moveToNext()) {
            MediaItem item = MediaItem.fromCursor(cursor);
            items.add(item);
        }
        // An empty cursor leaves the pager and initialPositionSet untouched, so a later non-empty
        // load still sets the start position.
        if (items.isEmpty()) {
            return;
        }
        MediaPreviewAdapter adapter = (MediaPreviewAdapter) viewPager.getAdapter();
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
        // Jumping only once keeps later reloads from moving the pager off the page the user has
        // swiped to.
        if (!initialPositionSet) {
            initialPositionSet = true;
            final MediaItem item = getIntent().getParcelableExtra("extra_item");
            // The position is found through MediaItem equality with the item from the intent, not
            // by identity.
            int selected = items.indexOf(item);
            viewPager.setCurrentItem(selected, false);
            currentPosition = selected;
        }
    }

    @Override
    public void onAlbumReset() {

    }

}
