package media;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The device's MediaStore for the tests (authority "media"): files with their MIME type, size,
 * path, date and album. A query keeps the rows whose MIME type is among its arguments and, when
 * an argument names an album, that album's rows, newest first when the query asks so.
 */
public class FakeMediaStore extends ContentProvider {
    static final List<Object[]> ROWS = new ArrayList<>();
    private static final String[] COLUMNS = {"_id", "mime_type", "_size", "duration", "_data", "date_added",
            "bucket_id", "bucket_display_name"};

    static void add(long id, String mime, long size, String path, long date, String bucket) {
        ROWS.add(new Object[]{id, mime, size, 0L, path, date, bucket, "album " + bucket});
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        List<String> given = args == null ? new ArrayList<>() : Arrays.asList(args);
        boolean byAlbum = selection != null && selection.contains("bucket_id=?");
        List<Object[]> rows = new ArrayList<>();
        for (Object[] row : ROWS) {
            if (given.contains(row[1]) && (!byAlbum || row[6].equals(given.get(given.size() - 1)))) {
                rows.add(row);
            }
        }
        if ("date_added DESC".equals(sortOrder)) {
            rows.sort((a, b) -> Long.compare((Long) b[5], (Long) a[5]));
        }
        MatrixCursor cursor = new MatrixCursor(COLUMNS);
        for (Object[] row : rows) {
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
