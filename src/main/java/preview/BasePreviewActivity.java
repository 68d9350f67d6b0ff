/*
 * Builds the preview screen from the global MediaManager options and a SelectionManager that
 * starts from the picks passed in by the caller. The pager's page changes drive showItem. The
 * check mark and the apply button change the selection through toggleCurrent. Both the back paths
 * and apply end in finishWith, which always returns RESULT_OK. Subclasses must fill previewAdapter
 * with items.
 */
package preview;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.normerio.raffaele.R;

import java.util.List;

import app.lifecycle.Releasable;
import app.preview.MediaPreviewFragment;
import entity.MediaItem;
import entity.MediaManager;
import pager.MediaPreviewAdapter;
import ui.MessageDialogFragment;

/**
 * The picker's full-screen preview: a pager of media with the current one's pick mark and size.
 * It starts from the selection under "extra_default_bundle" and hands the selection back under
 * "extra_result_bundle", with "extra_result_apply" true when the user applied it. A single tap
 * on a picture shows or hides the bars.
 */
public abstract class BasePreviewActivity extends AppCompatActivity implements Releasable {
    public static final String EXTRA_DEFAULT_BUNDLE = "extra_default_bundle";
    public static final String EXTRA_RESULT_BUNDLE = "extra_result_bundle";
    public static final String EXTRA_RESULT_APPLY = "extra_result_apply";

    public MediaManager options;
    public SelectionManager selectionManager;
    public CheckView checkView;
    public ViewPager viewPager;
    public MediaPreviewAdapter previewAdapter;
    /**
     * -1 means no page has been selected yet; every use checks the range before reading the
     * adapter.
     */
    public int currentPosition = -1;
    private View topBar;
    private View bottomBar;
    private TextView sizeView;
    private TextView applyView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so that it applies to the views about to be
        // inflated.
        options = MediaManager.getInstance();
        if (options.themeResId != 0) {
            setTheme(options.themeResId);
        }
        super.onCreate(savedInstanceState);
        // When the picker is disabled the activity stays without a layout or a selection; none of
        // the fields below are set.
        if (!options.enabled) {
            return;
        }
        setContentView(R.layout.picker_preview_activity);
        Bundle state = getIntent().getBundleExtra(EXTRA_DEFAULT_BUNDLE);
        // A missing bundle or missing list gives a SelectionManager that starts empty.
        List<MediaItem> picked = state == null ? null : state.getParcelableArrayList(SelectionManager.STATE_SELECTION);
        selectionManager = new SelectionManager(options, picked);
        topBar = findViewById(R.id.previewTopBar);
        bottomBar = findViewById(R.id.previewBottomBar);
        sizeView = findViewById(R.id.previewSize);
        applyView = findViewById(R.id.previewApply);
        checkView = findViewById(R.id.previewCheck);
        viewPager = findViewById(R.id.previewPager);
        previewAdapter = new MediaPreviewAdapter(getSupportFragmentManager());
        viewPager.setAdapter(previewAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The zoom is reset only on the page being left. instantiateItem returns that
                // page's existing fragment instead of creating a second one.
                if (currentPosition >= 0 && currentPosition < previewAdapter.getCount() && currentPosition != position) {
                    ((MediaPreviewFragment) previewAdapter.instantiateItem(viewPager, currentPosition)).resetZoom();
                }
                currentPosition = position;
                showItem(previewAdapter.getMediaItem(position));
            }
        });
        findViewById(R.id.previewBack).setOnClickListener(v -> finishWith(false));
        applyView.setOnClickListener(v -> finishWith(true));
        checkView.setOnClickListener(v -> toggleCurrent());
        updateApply();
    }

    /** Shows the item's pick mark and size. */
    public void showItem(MediaItem item) {
        // In numbered mode getCheckedNum gives the pick's position from 1, or 0 when the item is
        // not picked, which draws an empty ring. For example, the third pick shows 3.
        if (options.checkedNumMode) {
            checkView.setCheckedNum(selectionManager.getCheckedNum(item));
        } else {
            checkView.setChecked(selectionManager.isSelected(item));
        }
        sizeView.setText(Formatter.formatShortFileSize(this, item.size));
    }

    private void toggleCurrent() {
        if (currentPosition < 0 || currentPosition >= previewAdapter.getCount()) {
            return;
        }
        MediaItem item = previewAdapter.getMediaItem(currentPosition);
        // A non-null result is the reason the pick was refused. It is shown in a dialog with an
        // empty title, and the mark is refreshed either way.
        String refusal = selectionManager.toggle(this, item);
        if (refusal != null) {
            MessageDialogFragment.newInstance("", refusal).show(getSupportFragmentManager(), "refusal");
        }
        showItem(item);
        updateApply();
    }

    private void updateApply() {
        String text = options.applyButtonText == null ? getString(R.string.media_confirm) : options.applyButtonText;
        int count = selectionManager.count();
        // For example, with 3 picks the button reads "Confirm (3)". With none it shows the bare
        // text and is disabled.
        applyView.setText(count == 0 ? text : text + " (" + count + ")");
        applyView.setEnabled(count > 0);
    }

    @Override
    public void release() {
        // Each call flips both bars together, taking their visibility from the top bar.
        int visibility = topBar.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE;
        topBar.setVisibility(visibility);
        bottomBar.setVisibility(visibility);
    }

    @Override
    public void onBackPressed() {
        finishWith(false);
    }

    private void finishWith(boolean apply) {
        Intent data = new Intent();
        // The selection is returned both on back and on apply, so the caller decides from the
        // apply flag whether to keep it.
        data.putExtra(EXTRA_RESULT_BUNDLE, selectionManager.toBundle());
        data.putExtra(EXTRA_RESULT_APPLY, apply);
        setResult(RESULT_OK, data);
        finish();
    }
}
