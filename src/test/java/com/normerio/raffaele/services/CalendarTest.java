/*
 * Checks that the calendar module's addReminder, queryReminder and deleteReminder write to and
 * read from the phone's calendar provider. PhoneCalendar is registered under
 * CalendarContract.AUTHORITY and keeps its tables in an in-memory SQLite database. Each module
 * call goes through a ScriptPage, and answer parses its JSON reply. The first add is made without
 * calendar permissions; after they are granted, the test reads the inserted rows back by joining
 * the three tables.
 */
package com.normerio.raffaele.services;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.CalendarContract;

import com.normerio.raffaele.TestApplication;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import calendar.CalendarHelper;
import testsupport.ScriptPage;

/** A page script adds, finds and deletes reminders in the phone's calendar. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class CalendarTest {

    /** The phone's calendar provider: its three tables, in memory. */
    public static class PhoneCalendar extends ContentProvider {
        /**
         * Opened in onCreate and left package-private so the test can query rows directly.
         */
        SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // A null path gives an in-memory database that lives as long as the provider.
            db = SQLiteDatabase.create(null);
            // Columns other than the ids carry no type, so SQLite stores whatever value type the
            // helper puts in.
            db.execSQL("CREATE TABLE calendars (_id INTEGER PRIMARY KEY, name, account_name, account_type,"
                    + " calendar_displayName, visible, calendar_color, calendar_access_level, sync_events,"
                    + " calendar_timezone, ownerAccount, canOrganizerRespond)");
            db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY, calendar_id, title, description, dtstart,"
                    + " dtend, eventTimezone, hasAlarm, rrule)");
            db.execSQL("CREATE TABLE reminders (_id INTEGER PRIMARY KEY, event_id INTEGER, method, minutes)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The table is the URI's first path segment, so a URI ending in /events queries table
            // events; no grouping or having is applied.
            return db.query(uri.getPathSegments().get(0), projection, selection, args, null, null, order);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            long id = db.insert(uri.getPathSegments().get(0), null, values);
            // Query parameters are dropped, so the returned URI is the table URI plus the new row
            // id.
            return ContentUris.withAppendedId(uri.buildUpon().clearQuery().build(), id);
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // The selection and its arguments are ignored; only the row whose id ends the URI is
            // deleted.
            return db.delete(uri.getPathSegments().get(0), "_id = ?",
                    new String[]{uri.getLastPathSegment()});
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }

    @Test
    public void aDailyReminderIsAddedFoundAndDeleted() throws Exception {
        PhoneCalendar calendar = Robolectric.setupContentProvider(PhoneCalendar.class, CalendarContract.AUTHORITY);
        ScriptPage page = new ScriptPage("services");
        String pills = "{\"title\":\"Pills\",\"description\":\"two\",\"startDate\":1767225600000,"
                + "\"endDate\":1767227400000,\"remind\":10,\"interval\":1,\"until\":5}";
        // Without the read and write calendar permissions, the add answers code 102 and nothing is
        // inserted.
        assertEquals(102, answer(page, "addReminder", pills).getInt("code"));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        JSONObject added = answer(page, "addReminder", pills);
        assertEquals(1, added.getInt("event"));
        // On success the code carries the new event's id, which the query and delete below use.
        long id = added.getLong("code");
        try (Cursor event = calendar.db.rawQuery("SELECT title, rrule, minutes, account_name FROM events"
                + " JOIN reminders ON event_id = events._id JOIN calendars ON calendars._id = calendar_id", null)) {
            event.moveToFirst();
            assertEquals("Pills", event.getString(0));
            // Interval 1 and until 5 give a daily rule ending five days on; the direct check after
            // this uses a start 32,400,000 ms (9 hours) later and gets UNTIL at 090000Z, so UNTIL
            // keeps the start's time of day.
            assertEquals("FREQ=DAILY;INTERVAL=1;UNTIL=20260106T000000Z;", event.getString(1));
            // the series ends at the start's own time five days on, not at midnight
            assertEquals("FREQ=DAILY;INTERVAL=1;UNTIL=20260106T090000Z;", CalendarHelper.buildRecurrenceRule(1767258000000L, 1, 5));
            assertEquals(10, event.getInt(2));
            // The calendars table starts empty, so the joined calendar row with account name
            // "reminder" was inserted by the add itself.
            assertEquals("reminder", event.getString(3));
        }

        assertEquals(1, answer(page, "queryReminder", String.valueOf(id)).getInt("event"));
        // An id with no event behind it answers event 0.
        assertEquals(0, answer(page, "queryReminder", String.valueOf(id + 1)).getInt("event"));
        JSONObject deleted = answer(page, "deleteReminder", String.valueOf(id));
        assertEquals(1, deleted.getInt("event"));
        assertEquals(1, deleted.getInt("code"));
    }

    private static JSONObject answer(ScriptPage page, String method, String json) throws Exception {
        ScriptPage.Got got = new ScriptPage.Got();
        page.call("calendar", method, json, got);
        return new JSONObject((String) got.last());
    }
}
