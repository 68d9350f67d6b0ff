/*
 * Forwards database operations from the script side, module name ajx.db, to a DatabaseService
 * looked up through ServiceLocator on each call. Every method is declared synchronous and returns
 * the service's immediate boolean or string. Operations that produce data also pass a lambda,
 * which relays the service's result to the script callback when one was supplied. The path
 * argument is passed through on every call, so it selects the database for each operation. This
 * module holds no connection or state of its own.
 */
package com.normerio.raffaele.database;

import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.autonavi.minimap.ajx3.modules.AbstractModule;
import com.autonavi.minimap.ajx3.modules.AjxMethod;
import com.autonavi.minimap.ajx3.modules.AjxModule;

import service.ServiceLocator;

import ajxcontext.IAjxContext;

import database.DatabaseService;

/**
 * ajx.db 数据库
 */
@AjxModule("ajx.db")
public class AjxModuleDb extends AbstractModule {

    public AjxModuleDb(IAjxContext ajxContext) {
        super(ajxContext);
    }

    @AjxMethod(value = "close", invokeMode = "sync")
    public boolean close(String path) {
        // The service is fetched on each call rather than cached in a field, so each call uses
        // whatever instance the locator returns at that moment.
        DatabaseService databaseProvider = ServiceLocator.getService(DatabaseService.class);
        return databaseProvider.close(path);
    }

    @AjxMethod(value = "delete", invokeMode = "sync")
    public boolean delete(String table, String whereClause, String whereArgs, String path, JsFunctionCallback callback) {
        DatabaseService databaseProvider = ServiceLocator.getService(DatabaseService.class);
        // The wrapper lambda checks for a null callback, so the script may omit it; the returned
        // boolean is the service's direct answer, separate from the results passed to the lambda.
        return databaseProvider.delete(table, whereClause, whereArgs, path, results -> {
            if (callback != null) {
                callback.callback(results);
            }
        });
    }

    /**
     * The SQL text, path and callback are forwarded unchanged; any status or rows reach the script
     * only through the callback.
     */
    @AjxMethod(value = "execSQL", invokeMode = "sync")
    public boolean execSQL(String sql, String path, JsFunctionCallback callback) {
        DatabaseService databaseProvider = ServiceLocator.getService(DatabaseService.class);
        return databaseProvider.execSQL(sql, path, results -> {
            if (callback != null) {
                callback.callback(results);
            }
        });
    }

    /**
     * The values argument is a single string; this method does not parse it and leaves its format
     * to the service.
     */
    @AjxMethod(value = "insert", invokeMode = "sync")
    public boolean insert(String table, String values, String path, JsFunctionCallback callback) {
        DatabaseService databaseProvider = ServiceLocator.getService(DatabaseService.class);
        return databaseProvider.insert(table, values, path, results -> {
            if (callback != null) {
                callback.callback(results);
            }
        });
    }

    /**
     * Answers in two ways: the boolean return value and the open flag forwarded to the callback,
     * both produced by the service.
     */
    @AjxMethod(value = "isOpen", invokeMode = "sync")
    public boolean isOpen(String path, JsFunctionCallback callback) {
        DatabaseService databaseProvider = ServiceLocator.getService(DatabaseService.class);
        return databaseProvider.isOpen(path, open -> {
            if (callback != null) {
                callback.callback(open);
            }
        });
    }

    /**
     * Along with close, one of two methods with no callback; version is a boxed Integer, so a
     * script can pass null and the service receives it as null.
     */
    @AjxMethod(value = "openDatabase", invokeMode = "sync")
    public String openDatabase(String table, Integer version, String path) {
        DatabaseService databaseProvider = ServiceLocator.getService(DatabaseService.class);
        return databaseProvider.openDatabase(table, version, path);
    }

    /**
     * The columns, selection and order strings are forwarded as given; the result set reaches the
     * script only through the callback, and the return value is the service's own status.
     */
    @AjxMethod(value = "query", invokeMode = "sync")
    public boolean query(String table, String columns, String selection, String orderBy, String path, JsFunctionCallback callback) {
        DatabaseService databaseProvider = ServiceLocator.getService(DatabaseService.class);
        return databaseProvider.query(table, columns, selection, orderBy, path, results -> {
            if (callback != null) {
                callback.callback(results);
            }
        });
    }

    /**
     * Takes both a values string, as insert does, and where arguments, as delete does; whereArgs
     * is one string, not an array.
     */
    @AjxMethod(value = "update", invokeMode = "sync")
    public boolean update(String table, String values, String whereClause, String whereArgs, String path, JsFunctionCallback callback) {
        DatabaseService databaseProvider = ServiceLocator.getService(DatabaseService.class);
        return databaseProvider.update(table, values, whereClause, whereArgs, path, results -> {
            if (callback != null) {
                callback.callback(results);
            }
        });
    }
}
