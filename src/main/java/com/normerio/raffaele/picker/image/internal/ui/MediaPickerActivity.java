/*
 * Picker screen driven by the MediaManager singleton. It either goes straight to the camera or
 * builds a grid whose album list is queried in a task handed to TaskScheduler and filled in a task
 * posted to TaskExecutor. Choosing an album asks albumCollection to load it, and the load arrives
 * in onAlbumLoad, which refills the shared media list that GridAdapter shows. Taps go through
 * SelectionManager. Preview screens receive the selection as a bundle and send back a replacement.
 * Every way out that returns picks goes through finishWith, and captureFile survives recreation
 * through the saved state.
 */
package com.normerio.raffaele.picker.image.internal.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.normerio.raffaele.R;
import com.normerio.raffaele.picker.interfaces.bean.MediaItemBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import collection.AlbumCollection;
import entity.MediaItem;
import entity.MediaManager;
import entity.SuggestionItem;
import executor.TaskExecutor;
import preview.BasePreviewActivity;
import preview.CheckView;
import preview.SelectionManager;
import scheduler.TaskScheduler;
import ui.GridSpacingItemDecoration;
import ui.MessageDialogFragment;
import ui.SuggestionPopup;

/**
 * The image/video picker that SelectionCreator starts: a grid of the MediaStore's media of one
 * album (the album list drops down from the title), a camera cell, picks within the limits set,
 * previews of an album or of the picks. It answers RESULT_OK with the picked files as an
 * ArrayList of MediaItemBean under "extra_result_selection".
 */
public class MediaPickerActivity extends AppCompatActivity implements AlbumCollection.Callbacks {
    /**
     * Public so that the screen that started this picker reads the result with the same key.
     */
    public static final String EXTRA_RESULT_SELECTION = "extra_result_selection";
    /**
     * Columns of the grid. It also divides the screen width to give the thumbnail size, e.g. 1080
     * px / 4 = 270 px.
     */
    private static final int SPAN_COUNT = 4;
    /**
     * Request codes that tell preview results apart from camera results in onActivityResult.
     */
    private static final int REQUEST_PREVIEW = 23;
    private static final int REQUEST_CAPTURE = 24;
    /**
     * Bundle key for the capture file's path, so a camera result still finds the file after this
     * activity is recreated.
     */
    private static final String STATE_CAPTURE_FILE = "state_capture_file";

    /**
     * Started with loader id 1 in onCreate, it reports through onAlbumLoad and onAlbumReset and is
     * released in onDestroy.
     */
    private final AlbumCollection albumCollection = new AlbumCollection();
    /**
     * Rows of the album on show, rebuilt on each load. Grid positions after the camera cell index
     * into it.
     */
    private final List<MediaItem> media = new ArrayList<>();
    private MediaManager options;
    /**
     * Picks across all albums: the source of the apply count, the check marks and the returned
     * list.
     */
    private SelectionManager selection;
    /**
     * Album on show, passed to the album preview so it can page through the same album.
     */
    private SuggestionItem album;
    private RecyclerView.Adapter<RecyclerView.ViewHolder> grid;
    private TextView applyView;
    /**
     * File the camera writes to. It is null when no capture is pending or the launch failed.
     */
    private File captureFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Options are read before super.onCreate so the configured theme is set before any view is
        // created.
        options = MediaManager.getInstance();
        if (options.themeResId != 0) {
            setTheme(options.themeResId);
        }
        super.onCreate(savedInstanceState);
        // A disabled configuration ends the screen at once with RESULT_CANCELED, before any
        // selection or view exists.
        if (!options.enabled) {
            setResult(Activity.RESULT_CANCELED);
            finish();
            return;
        }
        selection = new SelectionManager(options, null);
        // Restores a pending capture path saved by onSaveInstanceState.
        if (savedInstanceState != null && savedInstanceState.getString(STATE_CAPTURE_FILE) != null) {
            captureFile = new File(savedInstanceState.getString(STATE_CAPTURE_FILE));
        }
        // Camera-only mode never builds the grid, so applyView and grid stay null. The capture
        // starts only on the first creation, because after recreation the camera's result is what
        // is awaited.
        if (options.onlyCamera) {
            if (savedInstanceState == null) {
                capture();
            }
            return;
        }
        setContentView(R.layout.picker_media_activity);
        findViewById(R.id.pickerBack).setOnClickListener(v -> finish());
        applyView = findViewById(R.id.pickerApply);
        applyView.setOnClickListener(v -> finishWith(selectedBeans()));
        findViewById(R.id.pickerPreview).setOnClickListener(v -> preview(SelectedPreviewActivity.class, null));
        RecyclerView recycler = findViewById(R.id.pickerGrid);
        recycler.setLayoutManager(new GridLayoutManager(this, SPAN_COUNT));
        // Spacing of 4 dp converted to pixels, e.g. at density 2.75 it is (int) 11.0 = 11 px.
        recycler.addItemDecoration(new GridSpacingItemDecoration(SPAN_COUNT,
                (int) (4 * getResources().getDisplayMetrics().density), false));
        grid = new GridAdapter();
        recycler.setAdapter(grid);
        albumCollection.onCreate(this, 1, this);
        SuggestionPopup albums = new SuggestionPopup(this);
        albums.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(android.widget.AdapterView<?> parent, View view, int position, long id) {
                showAlbum(position, albums);
            }

            @Override
            public void onNothingSelected(android.widget.AdapterView<?> parent) {
            }
        });
        albums.setAnchorView(findViewById(R.id.pickerAlbum));
        albums.setPopupAnchor(findViewById(R.id.pickerTopBar));
        Context app = getApplicationContext();
        // The album query runs in one task and its cursor reaches the popup in a posted task. If
        // the activity is finishing or destroyed by then, the cursor is closed because no adapter
        // will take it.
        TaskScheduler.getInstance().execute(() -> {
            Cursor cursor = AlbumCollection.queryAlbums(app);
            TaskExecutor.getInstance().post(() -> {
                if (isFinishing() || isDestroyed()) {
                    cursor.close();
                    return;
                }
                albums.setAdapter(new AlbumsAdapter(this, cursor));
                // The first album is selected and shown, so the grid fills without any user
                // action.
                albums.selectItem(this, 0);
                showAlbum(0, albums);
            });
        });
        // Sets the initial label and disables apply and preview while nothing is picked.
        updateApply();
    }

    /**
     * Moves the popup's cursor to the chosen row, turns that row into the current album and asks
     * albumCollection to load it. The rows arrive later in onAlbumLoad.
     */
    private void showAlbum(int position, SuggestionPopup albums) {
        Cursor cursor = albums.suggestionAdapter.getCursor();
        cursor.moveToPosition(position);
        album = SuggestionItem.fromCursor(cursor);
        albumCollection.setAlbum(album);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the album loader after the activity itself has been torn down.
        albumCollection.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only a pending capture's path is saved, and onCreate reads it back.
        if (captureFile != null) {
            outState.putString(STATE_CAPTURE_FILE, captureFile.getAbsolutePath());
        }
    }

    @Override
    public void onAlbumLoad(Cursor cursor) {
        // Rebuilds the list from scratch with the rows after the cursor's current position, then
        // rebinds the whole grid.
        media.clear();
        while (cursor.moveToNext()) {
            media.add(MediaItem.fromCursor(cursor));
        }
        grid.notifyDataSetChanged();
    }

    @Override
    public void onAlbumReset() {
        // An emptied list leaves only the camera cell, if it is shown.
        media.clear();
        grid.notifyDataSetChanged();
    }

    private void toggle(MediaItem item) {
        // A non-null return from selection.toggle is shown as a dialog message. The grid is
        // rebound either way so every mark matches the selection.
        String refusal = selection.toggle(this, item);
        if (refusal != null) {
            MessageDialogFragment.newInstance("", refusal).show(getSupportFragmentManager(), "refusal");
        }
        grid.notifyDataSetChanged();
        updateApply();
    }

    private void updateApply() {
        // Uses the configured label or the default string and appends the count, e.g. label "X"
        // with 3 picks gives "X (3)".
        String text = options.applyButtonText == null ? getString(R.string.media_confirm) : options.applyButtonText;
        int count = selection.count();
        applyView.setText(count == 0 ? text : text + " (" + count + ")");
        applyView.setEnabled(count > 0);
        findViewById(R.id.pickerPreview).setEnabled(count > 0);
    }

    private void preview(Class<? extends BasePreviewActivity> screen, MediaItem item) {
        // Previewing the picks with nothing picked does nothing. An album preview (non-null item)
        // always opens.
        if (item == null && selection.count() == 0) {
            return;
        }
        Intent intent = new Intent(this, screen);
        // The preview gets the selection as a bundle, plus the album and the tapped item. Its
        // answer comes back under REQUEST_PREVIEW.
        intent.putExtra(BasePreviewActivity.EXTRA_DEFAULT_BUNDLE, selection.toBundle());
        intent.putExtra("extra_album", album);
        intent.putExtra("extra_item", item);
        startActivityForResult(intent, REQUEST_PREVIEW);
    }

    private void capture() {
        // Saves to the public Pictures folder when a file provider is set and marked public,
        // otherwise to the app's own external Pictures folder.
        File dir = options.fileProvider != null && options.fileProvider.isPublic
                ? Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                : getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // The name comes from the current milliseconds, e.g. IMG_<millis>.jpg. captureFile is set
        // before launch so onSaveInstanceState can store it.
        captureFile = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            dir.mkdirs();
            // The camera gets a content URI from FileProvider under the configured authority, and
            // the flags give it read and write access to that URI.
            Uri uri = FileProvider.getUriForFile(this, options.fileProvider.authority, captureFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivityForResult(intent, REQUEST_CAPTURE);
        } catch (RuntimeException e) {
            captureFile = null;
            if (options.onlyCamera) {
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAPTURE) {
            // A capture counts only with RESULT_OK and a non-empty file. The photo is returned
            // alone, leaving out any picks in the grid. A failed capture ends the screen only in
            // camera-only mode, without setting a result.
            if (resultCode == RESULT_OK && captureFile != null && captureFile.length() > 0) {
                ArrayList<MediaItemBean> taken = new ArrayList<>();
                taken.add(MediaItemBean.parse(captureFile.getAbsolutePath()));
                finishWith(taken);
            } else if (options.onlyCamera) {
                finish();
            }
        } else if (requestCode == REQUEST_PREVIEW && resultCode == RESULT_OK && data != null) {
            // The selection is replaced only when the preview returns a list. The grid and button
            // are refreshed in any case, and if the preview asked to apply, the picker finishes
            // with the new selection.
            Bundle state = data.getBundleExtra(BasePreviewActivity.EXTRA_RESULT_BUNDLE);
            List<MediaItem> picked = state == null ? null : state.getParcelableArrayList(SelectionManager.STATE_SELECTION);
            if (picked != null) {
                selection.replace(picked);
            }
            grid.notifyDataSetChanged();
            updateApply();
            if (data.getBooleanExtra(BasePreviewActivity.EXTRA_RESULT_APPLY, false)) {
                finishWith(selectedBeans());
            }
        }
    }

    /**
     * Converts the picks to result beans in the order selection.getItems() gives them.
     */
    private ArrayList<MediaItemBean> selectedBeans() {
        ArrayList<MediaItemBean> beans = new ArrayList<>();
        for (MediaItem item : selection.getItems()) {
            beans.add(item.toBean());
        }
        return beans;
    }

    /**
     * Sets RESULT_OK with the list under EXTRA_RESULT_SELECTION and closes the picker.
     */
    private void finishWith(ArrayList<MediaItemBean> picked) {
        Intent data = new Intent();
        data.putParcelableArrayListExtra(EXTRA_RESULT_SELECTION, picked);
        setResult(RESULT_OK, data);
        finish();
    }

    /** The albums in the drop-down: name and count. */
    private static final class AlbumsAdapter extends CursorAdapter {
        AlbumsAdapter(Context context, Cursor cursor) {
            // With autoRequery false, the adapter does not re-run the query when the data changes.
            super(context, cursor, false);
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            return LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            // Each row reads "name (count)", e.g. an album of 12 shows "<name> (12)".
            SuggestionItem item = SuggestionItem.fromCursor(cursor);
            ((TextView) view).setText(item.getDisplayText(context) + " (" + item.count + ")");
        }
    }

    /** The camera cell (when shown) and one cell a media item: thumbnail, pick mark, video mark. */
    private final class GridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Equals 1 when the camera cell is shown, shifting media indices by one: position 5 shows
         * media.get(4).
         */
        private int offset() {
            return options.showCamera ? 1 : 0;
        }

        @Override
        public int getItemCount() {
            return media.size() + offset();
        }

        @Override
        public int getItemViewType(int position) {
            // View type 0 is the camera cell and type 1 is a media cell. onCreateViewHolder picks
            // the layout from it.
            return position < offset() ? 0 : 1;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            int layout = viewType == 0 ? R.layout.picker_camera_item : R.layout.picker_media_item;
            // A bare holder; every bind looks the cell's views up by id.
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            View cell = holder.itemView;
            if (position < offset()) {
                cell.setOnClickListener(v -> capture());
                return;
            }
            MediaItem item = media.get(position - offset());
            ImageView thumbnail = cell.findViewById(R.id.pickerThumbnail);
            // Asks the loader for a square of screen width / SPAN_COUNT. With no loader set, the
            // thumbnail is left as it is. GIFs use the sized variant.
            int size = getResources().getDisplayMetrics().widthPixels / SPAN_COUNT;
            if (options.loader != null) {
                if (item.isGif()) {
                    options.loader.loadImageSizedWithPlaceholder(MediaPickerActivity.this, size, null, thumbnail, item.uri);
                } else {
                    options.loader.loadImageWithPlaceholder(MediaPickerActivity.this, size, null, thumbnail, item.uri);
                }
            }
            cell.findViewById(R.id.pickerVideo).setVisibility(item.isVideo() ? View.VISIBLE : View.GONE);
            CheckView check = cell.findViewById(R.id.pickerCheck);
            // Numbered mode shows the item's pick number; otherwise a plain check.
            if (options.checkedNumMode) {
                check.setCheckedNum(selection.getCheckedNum(item));
            } else {
                check.setChecked(selection.isSelected(item));
            }
            // The check mark always toggles. A tap on the cell opens the album preview when
            // previews are on, and toggles otherwise.
            check.setOnClickListener(v -> toggle(item));
            cell.setOnClickListener(v -> {
                if (options.previewEnabled) {
                    preview(AlbumPreviewActivity.class, item);
                } else {
                    toggle(item);
                }
            });
        }
    }
}
