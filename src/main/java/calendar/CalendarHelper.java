/*
 * Writes reminders into the Android calendar provider in two steps: an event row in a calendar,
 * then an alert reminder row tied to that event. insertReminder drives the flow. It gets a
 * calendar ID through getOrCreateCalendarId, which queries first and inserts a local calendar only
 * when none is found. It then builds an optional daily RRULE with buildRecurrenceRule and inserts
 * the event and its reminder. deleteEvent and hasReminder take the event ID that insertReminder
 * returns. Failures come back as -1, or as false from hasReminder, for the caller to check.
 */
package calendar;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.TextUtils;

import com.normerio.raffaele.calendar.ReminderInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 分为写入事件，写入提醒两步
 */
public abstract class CalendarHelper {

    /**
     * 创建日历账户
     *
     * @param context 上下文
     * @return 创建成功的账户ID，-1为失败
     */
    public static long insertCalendar(Context context) {
        //获取时区
        TimeZone timeZone = TimeZone.getDefault();
        //创建一个空的ContentValues
        ContentValues contentValues = new ContentValues();
        //设置日历名称
        contentValues.put(CalendarContract.Calendars.NAME, "Calendar");
        //设置账户名
        contentValues.put("account_name", "reminder");
        // The same "reminder" name and type are repeated as query parameters on the insert URI
        // below, which the provider requires for a sync-adapter write.
        contentValues.put("account_type", "reminder");
        //设置显示的账户名称
        contentValues.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, "reminder");
        //这个账户是否对所有者可见
        contentValues.put(CalendarContract.Calendars.VISIBLE, 1);
        //这个账户的颜色
        contentValues.put(CalendarContract.Calendars.CALENDAR_COLOR, Color.BLUE);
        //账户的访问权限
        contentValues.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
        //这个账户是否是同步的
        contentValues.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
        //这个账户事件时区
        contentValues.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, timeZone.getID());
        //所有者的账号
        contentValues.put(CalendarContract.Calendars.OWNER_ACCOUNT, "reminder");
        // 0 marks the organizer as unable to respond to invitations on events in this calendar.
        contentValues.put(CalendarContract.Calendars.CAN_ORGANIZER_RESPOND, 0);
        //账户设置的路径
        Uri calendarUri = CalendarContract.Calendars.CONTENT_URI;
        //在URI中追加参数
        calendarUri = calendarUri.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, "reminder")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, "reminder")
                .build();
        // -1 stays the result on both failure paths: a null URI from insert, or any exception
        // thrown by it.
        long id = -1;
        Uri newUri;
        try {
            //将定义好的内容集添加到数据库
            newUri = context.getContentResolver().insert(calendarUri, contentValues);
            if (newUri == null) {
                return id;
            }
        } catch (Exception e) {
            //没有日历权限时，会插入失败
            return id;
        }
        //获取新插入数据的ID，他是日历账户的ID
        id = ContentUris.parseId(newUri);
        return id;
    }

    /**
     * 插入新的事件
     */
    public static long insertReminder(Context context, ReminderInfo reminderInfo) {
        /**
         * 1、判断是否存在日历账户
         * 存在获取日历ID，不存在，先创建账户，然后再获取ID
         */
        long calendarId = getOrCreateCalendarId(context);
        // Stops before touching the events table when no calendar could be found or created.
        if (calendarId == -1) {
            return -1;
        }
        ContentResolver contentResolver = context.getContentResolver();
        /**
         * 2、插入事件
         */
        ContentValues eventValues = new ContentValues();
        //日历账户的ID
        eventValues.put(CalendarContract.Events.CALENDAR_ID, calendarId);
        //事件标题
        eventValues.put(CalendarContract.Events.TITLE, reminderInfo.getTitle());
        //事件详情
        eventValues.put(CalendarContract.Events.DESCRIPTION, reminderInfo.getDescription());
        //事件的开始时间
        eventValues.put(CalendarContract.Events.DTSTART, reminderInfo.getStartDate());
        //事件的结束时间
        eventValues.put(CalendarContract.Events.DTEND, reminderInfo.getEndDate());
        //事件的时区
        eventValues.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
        //是否有提醒
        eventValues.put(CalendarContract.Events.HAS_ALARM, 1);
//周期事件
        String recurrenceRuleStr = buildRecurrenceRule(
                reminderInfo.getStartDate(),
                reminderInfo.getInterval(),
                reminderInfo.getUntil()
        );
        // Interval and until both 0 give an empty rule, so RRULE stays unset and the event happens
        // once.
        if (!TextUtils.isEmpty(recurrenceRuleStr)) {
            eventValues.put(CalendarContract.Events.RRULE, recurrenceRuleStr);
        }
        //插入数据
        Uri eventUri = contentResolver.insert(CalendarContract.Events.CONTENT_URI, eventValues);
        // A null URI means the event row was not written, so no reminder is attempted.
        if (eventUri == null) {
            return -1;
        }
        //获取新插入数据的id
        long eventId = ContentUris.parseId(eventUri);

        /**
         * 3、插入提醒
         */
        ContentValues reminderValues = new ContentValues();
        // Links the reminder to the event just inserted; MINUTES is how many minutes before
        // DTSTART the alert fires.
        reminderValues.put(CalendarContract.Reminders.EVENT_ID, eventId);
        reminderValues.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
        reminderValues.put(CalendarContract.Reminders.MINUTES, reminderInfo.getRemind());
        try {
            Uri reminderUri = contentResolver.insert(CalendarContract.Reminders.CONTENT_URI, reminderValues);

            if (reminderUri == null) {
                return -1;
            }
        } catch (Exception e) {
            return -1;
        }
        // On success the caller gets the event ID, which deleteEvent and hasReminder later take.
        return eventId;
    }

    /**
     * Returns the provider's count of deleted rows, 0 when no event has that ID, or -1 if the
     * delete throws.
     */
    public static int deleteEvent(Context context, long id) {
        ContentResolver contentResolver = context.getContentResolver();
        Uri eventUri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, id);
        try {
            return contentResolver.delete(eventUri, null, null);
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * 获取日历账户id，如果账户不存在，先创建账户
     *
     * @param context 上下文
     * @return 返回日历账户id
     */
    public static long getOrCreateCalendarId(Context context) {

        // Looking up first makes repeated calls reuse one calendar; a new one is inserted only
        // when the query yields -1, and a -1 from that insert is passed straight back.
        long calendarId = queryCalendarId(context);

        if (calendarId == -1) {
            calendarId = insertCalendar(context);
        }
        return calendarId;
    }

    /**
     * 生成周期性事件的Rrule
     *
     * @param startDate 开始时间
     * @param interval  间隔天数
     * @param until     终止天数,注意，这个参数是从开始时间开始到多少天数，比如5就代表5天后的今天的这个时间
     */
    public static String buildRecurrenceRule(long startDate, int interval, int until) {
        // No interval and no end means a one-off event, so no rule is built.
        if (interval == 0 && until == 0) {
            return "";
        }
        String result = "";
        // Worked cases: (interval 0, until 5) gives FREQ=DAILY; plus UNTIL, (3, 0) gives
        // FREQ=DAILY;INTERVAL=3; with no end, and (3, 5) gives both parts.
        if (interval == 0 && until != 0) {
            result += "FREQ=DAILY;";
        } else if (interval != 0) {
            result += "FREQ=DAILY;INTERVAL=" + interval + ";";
        }
        if (until != 0) {
            // The formatter's zone is set to UTC so the printed time matches the literal Z suffix
            // in the pattern.
            SimpleDateFormat simpleDate = new SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'", Locale.CHINA);
            simpleDate.setTimeZone(TimeZone.getTimeZone("UTC"));
            // The UNTIL instant is startDate plus until days, e.g. 5 adds 432,000,000 ms. It is
            // formatted as a full UTC date-time, yyyyMMddTHHmmssZ.
            result += "UNTIL=" + simpleDate.format(new Date(startDate + until * 24 * 60 * 60 * 1000L)) + ";";
        }
        // Every part ends with ';', so a non-empty rule always has a trailing semicolon, e.g.
        // FREQ=DAILY;INTERVAL=2;.
        return result;
    }

    /**
     * 从账户表中查询账户，如果表中有账户了。就返回第一个账户的ID
     * 没有账户返回-1
     */
    public static long queryCalendarId(Context context) {
        // No selection is used, so the first row of the whole calendars table is taken, whatever
        // account owns it; -1 remains when the query throws, gives no cursor or finds no rows.
        long calendarId = -1;
        //查询系统的日历账户表
        ContentResolver contentResolver = context.getContentResolver();

        //查询这个表的ID那一列
        String[] projection = new String[]{CalendarContract.Calendars._ID};
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(CalendarContract.Calendars.CONTENT_URI, projection, null, null, null);
            // moveToFirst is false on an empty table, which leaves calendarId at -1.
            if (cursor != null && cursor.moveToFirst()) {
                //游标第一条数据时，获取第一个字段，他的就是ID
                int calendarIdIndex = cursor.getColumnIndex(CalendarContract.Calendars._ID);
                calendarId = cursor.getLong(calendarIdIndex);
            }
        } catch (Exception e) {

        } finally {
            // Closing in finally releases the cursor even when the query or the read throws.
            if (cursor != null) {
                cursor.close();
            }
        }
        return calendarId;
    }

    /**
     * True when at least one reminder row exists for the event; a query error and an empty result
     * both give false.
     */
    public static boolean hasReminder(Context context, long eventId) {
        ContentResolver contentResolver = context.getContentResolver();
        String[] projection = new String[]{CalendarContract.Reminders.EVENT_ID};
        String selection = CalendarContract.Reminders.EVENT_ID + "=?";
        // The event ID is bound as a string argument for the EVENT_ID=? selection.
        String[] selectionArgs = new String[]{eventId + ""};
        Cursor cursor = null;
        boolean result = false;
        try {
            cursor = contentResolver.query(CalendarContract.Reminders.CONTENT_URI, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                long id = cursor.getLong(cursor.getColumnIndex(CalendarContract.Reminders.EVENT_ID));
                result = (id == eventId);
            }
        } catch (Exception e) {

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }
}
