/*
 * Runs one SQLite database through the ajx.db bridge of a script page: open with a create
 * statement, insert, update, delete, raw SQL, query, then close. Each call ends with the database
 * file name, and most take a callback collector whose latest value holds the result, while the
 * call's own return value tells whether the call went through. The steps depend on each other,
 * since each assert reads the rows left by the ones before it.
 */
package com.normerio.raffaele.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.normerio.raffaele.TestApplication;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import testsupport.ScriptPage;

/** A page script keeps its rows in an SQLite database through ajx.db. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class DatabaseTest {

    @Test
    public void rowsAreWrittenQueriedChangedAndDeleted() throws Exception {
        ScriptPage page = new ScriptPage("services");
        String file = (String) db(page, "openDatabase",
                "CREATE TABLE notes (_id INTEGER PRIMARY KEY, title TEXT, stars INTEGER)", 1, "notes.db");
        // The open call returns the file's path, which lies in the app's databases folder.
        assertTrue(file.endsWith("/databases/notes.db"));
        ScriptPage.Got got = new ScriptPage.Got();
        db(page, "isOpen", "notes.db", got);
        assertEquals(true, got.last());

        assertEquals(true, db(page, "insert", "notes", "{\"title\":\"milk\",\"stars\":1}", "notes.db", got));
        // Insert reports a long while update and delete report an int count, so the boxed types in
        // these asserts must match.
        assertEquals(1L, got.last());
        db(page, "insert", "notes", "{\"title\":\"bread's\",\"stars\":3}", "notes.db", got);
        assertEquals(true, db(page, "update", "notes", "{\"stars\":5}", "title = ?", "[\"bread's\"]", "notes.db", got));
        assertEquals(1, got.last());
        // Trace: milk has 1 star and bread's now has 5, so only milk matches stars < 2 and one row
        // goes.
        assertEquals(true, db(page, "delete", "notes", "stars < ?", "[\"2\"]", "notes.db", got));
        assertEquals(1, got.last());
        db(page, "insert", "notes", "{\"title\":\"tea\",\"stars\":2}", "notes.db", got);
        assertEquals(true, db(page, "execSQL", "CREATE INDEX notes_stars ON notes (stars)", "notes.db", got));

        // With an empty selection every row comes back, and "stars DESC" puts bread's (5) before
        // tea (2).
        db(page, "query", "notes", "[\"title\",\"stars\"]", "", "stars DESC", "notes.db", got);
        JSONArray rows = new JSONArray((String) got.last());
        assertEquals(2, rows.length());
        assertEquals("bread's", rows.getJSONObject(0).getString("title"));
        assertEquals(5, rows.getJSONObject(0).getInt("stars"));
        assertEquals("tea", rows.getJSONObject(1).getString("title"));

        assertEquals(true, db(page, "close", "notes.db"));
        // Once the database is closed, writes answer false.
        assertEquals(false, db(page, "insert", "notes", "{\"title\":\"late\"}", "notes.db", got));
        db(page, "isOpen", "notes.db", got);
        assertEquals(false, got.last());
    }

    private static Object db(ScriptPage page, String method, Object... args) {
        return page.call("ajx.db", method, args);
    }
}
