/*
 * Keeps one SQLiteOpenHelper per path string in a shared map. openDatabase creates or reuses the
 * helper and stores it only after a writable database opens, and close removes it. Every other
 * call finds its database through database(path), so it returns false until openDatabase has
 * succeeded for that exact path. JSON arguments go through toValues and toStrings before reaching
 * SQLite, and query turns each cursor row back into JSON through value. SQLite and parse errors
 * are logged and become a false return without a callback.
 */
package databasecomponent;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.normerio.raffaele.bundle.interfaces.BundleLifecycleAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.util.DebugLog;
import database.DatabaseService;

/**
 * The scripts' SQLite databases, each known by the path it was opened with: a bare name lives in
 * the app's databases folder, a path with folders is the database file itself. openDatabase runs
 * its first argument (the statement that makes the table) when it creates the file. Values, where
 * arguments and columns come as JSON text (an object, an array of strings, an array of names);
 * every call answers with its result through the callback and returns whether it worked.
 */
public class DatabaseComponent extends BundleLifecycleAdapter implements DatabaseService {

    /**
     * Keyed by the path string exactly as callers pass it, so a bare name and the absolute path of
     * the same file are separate entries; ConcurrentHashMap lets calls on different threads read
     * and change it.
     */
    private final Map<String, SQLiteOpenHelper> databases = new ConcurrentHashMap<>();

    @Override
    public String openDatabase(String table, Integer version, String path) {
        // A null or empty path fails at once with the same result as a failed open below.
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        Context context = mAppContext.getApplication();
        // With no slash, the path is a bare name resolved by getDatabasePath into the app's
        // databases folder; with a slash, the path is used as written.
        File file = path.indexOf('/') < 0 ? context.getDatabasePath(path) : new File(path);
        File folder = file.getParentFile();
        // Creates missing parent folders so SQLite can create the file; the mkdirs result is not
        // checked, so a failure shows up as the open error below.
        if (folder != null && !folder.exists()) {
            folder.mkdirs();
        }
        // Reuses the helper of an earlier open of this path; its version and create statement stay
        // those of that first open.
        SQLiteOpenHelper helper = databases.get(path);
        if (helper == null) {
            // A null, zero or negative version becomes 1, because SQLiteOpenHelper needs at least
            // 1; e.g. null gives 1 and 3 stays 3.
            helper = new SQLiteOpenHelper(context, file.getAbsolutePath(), null, version == null || version < 1 ? 1 : version) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    // Runs only when the file is first created; an empty statement leaves the new
                    // database without tables.
                    if (!TextUtils.isEmpty(table)) {
                        db.execSQL(table);
                    }
                }

                // Raising the version runs no migration: the schema stays as it was and only the
                // stored version changes.
                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        // Opening now rather than lazily makes a bad path or create statement fail here, so a
        // helper that cannot open is never stored.
        try {
            helper.getWritableDatabase();
        } catch (RuntimeException e) {
            DebugLog.logDebug(e);
            // Closes the failed helper and drops any entry under this path, including one from an
            // earlier successful open.
            helper.close();
            databases.remove(path);
            return "";
        }
        databases.put(path, helper);
        // Returns the absolute file location, while the map key stays the path as passed.
        return file.getAbsolutePath();
    }

    @Override
    public boolean close(String path) {
        // Removing before closing means later calls with this path return false until it is opened
        // again; a null or unknown path gives false.
        SQLiteOpenHelper helper = path == null ? null : databases.remove(path);
        if (helper == null) {
            return false;
        }
        helper.close();
        return true;
    }

    @Override
    public boolean isOpen(String path, Callback callback) {
        SQLiteDatabase db = database(path);
        boolean open = db != null && db.isOpen();
        // An unknown path is answered with false through the callback, whereas the other calls
        // skip the callback when there is no database.
        callback.onResult(open);
        return open;
    }

    @Override
    public boolean execSQL(String sql, String path, Callback callback) {
        SQLiteDatabase db = database(path);
        // A missing database or an empty statement returns false without calling the callback.
        if (db == null || TextUtils.isEmpty(sql)) {
            return false;
        }
        try {
            db.execSQL(sql);
        } catch (RuntimeException e) {
            DebugLog.logDebug(e);
            return false;
        }
        callback.onResult(true);
        return true;
    }

    @Override
    public boolean insert(String table, String values, String path, Callback callback) {
        SQLiteDatabase db = database(path);
        if (db == null) {
            return false;
        }
        try {
            // insertOrThrow raises constraint and SQL failures as exceptions, which the catch
            // handles, instead of returning -1; the callback gets the new row id.
            long rowId = db.insertOrThrow(table, null, toValues(values));
            callback.onResult(rowId);
            return true;
        } catch (RuntimeException | JSONException e) {
            DebugLog.logDebug(e);
            return false;
        }
    }

    @Override
    public boolean delete(String table, String whereClause, String whereArgs, String path, Callback callback) {
        SQLiteDatabase db = database(path);
        if (db == null) {
            return false;
        }
        try {
            // An empty where clause becomes null, which deletes every row; whereArgs is a JSON
            // array filling the ? placeholders, e.g. ["5"], and the callback gets the deleted
            // count.
            int count = db.delete(table, emptyToNull(whereClause), toStrings(whereArgs));
            callback.onResult(count);
            return true;
        } catch (RuntimeException | JSONException e) {
            DebugLog.logDebug(e);
            return false;
        }
    }

    @Override
    public boolean update(String table, String values, String whereClause, String whereArgs, String path, Callback callback) {
        SQLiteDatabase db = database(path);
        if (db == null) {
            return false;
        }
        try {
            // Handles the where clause as delete does; values is a JSON object of column to new
            // value, and the callback gets the changed count.
            int count = db.update(table, toValues(values), emptyToNull(whereClause), toStrings(whereArgs));
            callback.onResult(count);
            return true;
        } catch (RuntimeException | JSONException e) {
            DebugLog.logDebug(e);
            return false;
        }
    }

    /** Answers the rows as a JSON array of objects, column name to value. */
    @Override
    public boolean query(String table, String columns, String selection, String orderBy, String path, Callback callback) {
        SQLiteDatabase db = database(path);
        if (db == null) {
            return false;
        }
        // Columns are a JSON array of names, and empty text means all columns; the selection takes
        // no arguments, so its values must be written into it. The cursor is closed on every path.
        try (Cursor cursor = db.query(table, toStrings(columns), emptyToNull(selection), null, null, null,
                emptyToNull(orderBy))) {
            JSONArray rows = new JSONArray();
            while (cursor.moveToNext()) {
                JSONObject row = new JSONObject();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    // e.g. a row with id 1 and a NULL name becomes {"id":1,"name":null}.
                    row.put(cursor.getColumnName(i), value(cursor, i));
                }
                rows.put(row);
            }
            // The callback gets the array as text, "[]" when no row matches.
            callback.onResult(rows.toString());
            return true;
        } catch (RuntimeException | JSONException e) {
            DebugLog.logDebug(e);
            return false;
        }
    }

    private SQLiteDatabase database(String path) {
        SQLiteOpenHelper helper = path == null ? null : databases.get(path);
        // Returns the database that openDatabase already opened, or null for a path that was never
        // opened or was closed.
        return helper == null ? null : helper.getWritableDatabase();
    }

    private static Object value(Cursor cursor, int index) {
        // Integers become long, reals become double, and NULL becomes JSONObject.NULL so the key
        // stays in the row; every other type is read with getString.
        switch (cursor.getType(index)) {
            case Cursor.FIELD_TYPE_INTEGER:
                return cursor.getLong(index);
            case Cursor.FIELD_TYPE_FLOAT:
                return cursor.getDouble(index);
            case Cursor.FIELD_TYPE_NULL:
                return JSONObject.NULL;
            default:
                return cursor.getString(index);
        }
    }

    private static ContentValues toValues(String json) throws JSONException {
        ContentValues values = new ContentValues();
        // Text that is not a JSON object throws here, and each caller's catch turns that into
        // false.
        JSONObject object = new JSONObject(json);
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = object.get(key);
            if (value == JSONObject.NULL) {
                values.putNull(key);
            } else if (value instanceof Integer || value instanceof Long) {
                values.put(key, ((Number) value).longValue());
            } else if (value instanceof Number) {
                values.put(key, ((Number) value).doubleValue());
            } else if (value instanceof Boolean) {
                values.put(key, (Boolean) value);
            } else {
                values.put(key, value.toString());
            }
        }
        return values;
    }

    private static String[] toStrings(String json) throws JSONException {
        // Empty text means no array: null columns select all, and null whereArgs means no
        // placeholders.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        JSONArray array = new JSONArray(json);
        String[] strings = new String[array.length()];
        for (int i = 0; i < strings.length; i++) {
            // getString turns numbers into text, so [5] and ["5"] both give "5".
            strings[i] = array.getString(i);
        }
        return strings;
    }

    private static String emptyToNull(String text) {
        // Lets scripts send empty text where SQLite expects null for a missing clause or order.
        return TextUtils.isEmpty(text) ? null : text;
    }
}
