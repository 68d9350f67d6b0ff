/*
 * Previews only the items already selected, read from the intent bundle's "state_selection" list,
 * starting at the first one. Every item shown is selected, so the check view starts checked, or at
 * count 1 in checked-number mode. Like the album preview, it closes with RESULT_CANCELED when
 * MediaManager is disabled.
 */
package com.normerio.raffaele.picker.image.internal.ui;

import android.app.Activity;
import android.os.Bundle;

import java.util.List;

import entity.MediaItem;
import entity.MediaManager;

import preview.BasePreviewActivity;

public class SelectedPreviewActivity extends BasePreviewActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!MediaManager.getInstance().enabled) {
            setResult(Activity.RESULT_CANCELED);
            finish();
            return;
        }
        // The intent must carry this bundle with a non-empty list, because selected.get(0) below
        // reads the first item.
        List<MediaItem> selected = getIntent().getBundleExtra("extra_default_bundle")
                .getParcelableArrayList("state_selection");
        previewAdapter.setItems(selected);
        previewAdapter.notifyDataSetChanged();
        if (options.checkedNumMode) {
            checkView.setCheckedNum(1);
        } else {
            checkView.setChecked(true);
        }
        currentPosition = 0;
        showItem(selected.get(0));
    }

}
