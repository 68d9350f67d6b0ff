package database;

/**
 * SQLite databases for scripts, each named by its path. Table rows and values travel as JSON
 * text; results come through the callback.
 */
public interface DatabaseService {

    String openDatabase(String table, Integer version, String path);

    boolean close(String path);

    boolean isOpen(String path, Callback callback);

    boolean execSQL(String sql, String path, Callback callback);

    boolean insert(String table, String values, String path, Callback callback);

    boolean delete(String table, String whereClause, String whereArgs, String path, Callback callback);

    boolean update(String table, String values, String whereClause, String whereArgs, String path, Callback callback);

    boolean query(String table, String columns, String selection, String orderBy, String path, Callback callback);

    interface Callback {
        void onResult(Object result);
    }
}
