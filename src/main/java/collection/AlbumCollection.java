/*
 * A generation counter ties each background query to the latest setAlbum call. Results of older
 * calls, or results that arrive after onDestroy, are closed instead of delivered. The collection
 * owns the cursor it delivers: it closes that cursor when the next load arrives or on onDestroy,
 * and calls onAlbumReset each time. The static query and queryAlbums methods need no instance;
 * queryAlbums builds the album list by counting the rows that query returns.
 */
package collection;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import entity.MediaManager;
import entity.SuggestionItem;
import executor.TaskExecutor;
import media.Platform;
import scheduler.TaskScheduler;

/**
 * Loads the media of one album from the MediaStore (newest first, the kinds the picker lists) off
 * the main thread, and hands the cursor to its callbacks on the main thread. The loader id tells
 * the collections of one screen apart.
 */
public class AlbumCollection {
    /**
     * Holds the two SuggestionItem columns that query filters on ([0]) and that queryAlbums groups
     * and names by ([0] and [1]).
     */
    static final String[] PROJECTION = {MediaStore.Files.FileColumns._ID, MediaStore.Files.FileColumns.MIME_TYPE,
            MediaStore.Files.FileColumns.SIZE, "duration", MediaStore.Files.FileColumns.DATA,
            MediaStore.Files.FileColumns.DATE_ADDED, SuggestionItem.COLUMNS[0], SuggestionItem.COLUMNS[1]};

    /**
     * onAlbumLoad receives a cursor that the collection still owns and will close. onAlbumReset
     * signals that the previously delivered cursor has been closed.
     */
    public interface Callbacks {
        void onAlbumLoad(Cursor cursor);

        void onAlbumReset();
    }

    private Context context;
    private Callbacks callbacks;
    private Cursor cursor;
    /**
     * Raised by every setAlbum and by onDestroy; a load delivers its cursor only if the counter
     * still holds the value the load took.
     */
    private int generation;

    public void onCreate(Activity activity, int loaderId, Callbacks callbacks) {
        // The application context lets the background query run without holding the activity.
        this.context = activity.getApplicationContext();
        this.callbacks = callbacks;
    }

    /** Loads the album's media; a load still running for an earlier album is dropped. */
    public void setAlbum(SuggestionItem album) {
        // For example, setAlbum(A) takes load 1 and a later setAlbum(B) takes load 2. When A's
        // cursor arrives, 1 != 2, so it is closed.
        final int load = ++generation;
        // A null album or the "all" album queries media from every bucket.
        final String bucket = album == null || album.isAll() ? null : album.id;
        TaskScheduler.getInstance().execute(() -> {
            Cursor loaded = query(context, bucket);
            TaskExecutor.getInstance().post(() -> {
                // callbacks is null once onDestroy has run, so a late result is closed as well.
                if (load != generation || callbacks == null) {
                    if (loaded != null) {
                        loaded.close();
                    }
                    return;
                }
                // Closes the previous cursor and sends onAlbumReset before the new cursor is
                // stored.
                release();
                cursor = loaded;
                // A failed query yields null: the old cursor is still released, but onAlbumLoad is
                // not called.
                if (loaded != null) {
                    callbacks.onAlbumLoad(loaded);
                }
            });
        });
    }

    public void onDestroy() {
        // Raised first, so any query still running is discarded when it arrives.
        generation++;
        release();
        // Cleared only after release, because release calls callbacks.onAlbumReset.
        callbacks = null;
    }

    private void release() {
        // onAlbumReset fires only when a cursor was actually held.
        if (cursor != null) {
            cursor.close();
            cursor = null;
            callbacks.onAlbumReset();
        }
    }

    /** The media the picker lists, of one bucket or (null) of all. */
    public static Cursor query(Context context, String bucketId) {
        List<String> args = new ArrayList<>();
        // Builds "mime_type IN (?,?) AND _size>0", plus "AND <bucket column>=?" when a bucket is
        // given, with the args in that order. For example, accepted types image/jpeg and video/mp4
        // with bucket 42 give the args [image/jpeg, video/mp4, 42].
        StringBuilder selection = new StringBuilder(MediaStore.Files.FileColumns.MIME_TYPE).append(" IN (");
        for (Platform type : MediaManager.getInstance().mimeTypes) {
            if (MediaManager.getInstance().accepts(type.mimeType)) {
                // The first placeholder has no leading comma; every later one does.
                selection.append(args.isEmpty() ? "?" : ",?");
                args.add(type.mimeType);
            }
        }
        // Rows of size zero are left out.
        selection.append(") AND ").append(MediaStore.Files.FileColumns.SIZE).append(">0");
        if (bucketId != null) {
            selection.append(" AND ").append(SuggestionItem.COLUMNS[0]).append("=?");
            args.add(bucketId);
        }
        try {
            return context.getContentResolver().query(MediaStore.Files.getContentUri("external"), PROJECTION,
                    selection.toString(), args.toArray(new String[0]),
                    MediaStore.Files.FileColumns.DATE_ADDED + " DESC");
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The albums of the media the picker lists (rows with an _id for list adapters): all media first, then each bucket. */
    public static Cursor queryAlbums(Context context) {
        // LinkedHashMap keeps buckets in the order they are first seen. Because rows come newest
        // first, the bucket holding the newest item is listed first.
        Map<String, String> names = new LinkedHashMap<>();
        Map<String, Long> counts = new LinkedHashMap<>();
        long all = 0;
        // A null cursor skips the loop, so the list holds only the "all" row with a count of 0.
        try (Cursor media = query(context, null)) {
            while (media != null && media.moveToNext()) {
                String bucket = media.getString(media.getColumnIndexOrThrow(SuggestionItem.COLUMNS[0]));
                // When one bucket has several rows, the name from its last row, the oldest, is
                // kept.
                names.put(bucket, media.getString(media.getColumnIndexOrThrow(SuggestionItem.COLUMNS[1])));
                counts.merge(bucket, 1L, Long::sum);
                all++;
            }
        }
        MatrixCursor albums = new MatrixCursor(new String[]{"_id", SuggestionItem.COLUMNS[0], SuggestionItem.COLUMNS[1],
                SuggestionItem.COLUMNS[2]});
        // Row 0 is the synthetic all-media album, with no name and the total count.
        albums.addRow(new Object[]{0, SuggestionItem.ALL, null, all});
        for (Map.Entry<String, String> bucket : names.entrySet()) {
            // getCount() is read before the row is added, so the ids run 1, 2, 3 and so on. For
            // example, 3 items in X and 2 in Y give the rows (0, ALL, 5), (1, X, 3) and (2, Y, 2).
            albums.addRow(new Object[]{albums.getCount(), bucket.getKey(), bucket.getValue(), counts.get(bucket.getKey())});
        }
        return albums;
    }
}
