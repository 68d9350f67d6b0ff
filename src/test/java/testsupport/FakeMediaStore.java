package testsupport;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The device's MediaStore for the tests (authority "media"): files with their MIME type, size,
 * path, date, album and picture size. A query gives the columns it asks for, newest first (of one
 * date, the one added last) when it asks so ("date_added DESC"), else as added; with arguments, it
 * keeps the rows whose MIME type is among them and, when it asks for an album, that album's rows.
 */
public class FakeMediaStore extends ContentProvider {
    private final List<Map<String, Object>> rows = new ArrayList<>();

    public void add(long id, String mime, long size, String path, long date, String album, int width, int height) {
        Map<String, Object> row = new HashMap<>();
        row.put("_id", id);
        row.put("mime_type", mime);
        row.put("_size", size);
        row.put("duration", 0L);
        row.put("_data", path);
        row.put("date_added", date);
        row.put("bucket_id", album);
        row.put("bucket_display_name", "album " + album);
        row.put("width", width);
        row.put("height", height);
        rows.add(row);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> row : rows) {
            boolean byAlbum = selection != null && selection.contains("bucket_id=?");
            if (args == null || Arrays.asList(args).contains(row.get("mime_type"))
                    && (!byAlbum || row.get("bucket_id").equals(args[args.length - 1]))) {
                found.add(row);
            }
        }
        if ("date_added DESC".equals(sortOrder)) {
            Collections.reverse(found);
            found.sort((a, b) -> Long.compare((Long) b.get("date_added"), (Long) a.get("date_added")));
        }
        MatrixCursor cursor = new MatrixCursor(projection);
        for (Map<String, Object> row : found) {
            Object[] values = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                values[i] = row.get(projection[i]);
            }
            cursor.addRow(values);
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
