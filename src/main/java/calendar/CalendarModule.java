/*
 * Exposes calendar reminders through CalendarService. Each public call checks the matching
 * calendar permission, delegates to CalendarHelper and replies through the callback with a JSON
 * map holding an "event" flag and a "code". Adding and deleting need WRITE_CALENDAR, querying
 * needs READ_CALENDAR; without it the reply is event 0 with code 102. IDs for delete and query are
 * decimal strings of the event ID that adding returned.
 */
package calendar;

import android.Manifest;

import com.normerio.raffaele.calendar.ReminderInfo;
import com.normerio.raffaele.bundle.interfaces.BundleLifecycleAdapter;
import com.normerio.raffaele.parser.JsonParser;
import calendarapi.CalendarCallback;
import calendarapi.CalendarService;
import service.ServiceLocator;
import permission2.PermissionHelper;

import java.util.HashMap;
import java.util.Map;

public class CalendarModule extends BundleLifecycleAdapter implements CalendarService {

    private static final int RESULT_SUCCESS = 1;

    private static final int RESULT_FAILED = 0;

    /**
     * 101 and 102 go in the "code" field next to RESULT_FAILED; on other replies "code" carries
     * the helper's result instead.
     */
    private static final int RESULT_PARAMS_ERROR = 101;

    private static final int RESULT_NO_PERMISSION = 102;

    @Override
    public void addCalendarReminder(String json, CalendarCallback callback) {
        if (hasCalendarWritePermission()) {
            /**
             * JSON字符串解析成实体类
             */
            ReminderInfo reminderInfo = ReminderInfo.parse(json);
            addReminder(reminderInfo, callback);
        } else {
            callback(RESULT_FAILED, RESULT_NO_PERMISSION, callback);
        }
    }

    @Override
    public void deleteCalendarReminder(String id, CalendarCallback callback) {
        if (hasCalendarWritePermission()) {
            deleteReminder(id, callback);
        } else {
            callback(RESULT_FAILED, RESULT_NO_PERMISSION, callback);
        }
    }


    @Override
    public void queryCalendarReminder(String id, CalendarCallback callback) {
        if (hasCalendarReadPermission()) {
            queryReminder(id, callback);
        } else {
            callback(RESULT_FAILED, RESULT_NO_PERMISSION, callback);
        }
    }

    private boolean hasCalendarReadPermission() {
        PermissionHelper permissionHelper =
                ServiceLocator.get(PermissionHelper.class);
        return permissionHelper.hasSelfPermission(Manifest.permission.READ_CALENDAR);
    }

    private boolean hasCalendarWritePermission() {
        PermissionHelper permissionHelper =
                ServiceLocator.get(PermissionHelper.class);
        return permissionHelper.hasSelfPermission(Manifest.permission.WRITE_CALENDAR);
    }

    private void addReminder(ReminderInfo reminderInfo, CalendarCallback callback) {
        // A null ReminderInfo is answered with event 0 and code 101, and nothing is written.
        if (reminderInfo == null) {
            callback(RESULT_FAILED, RESULT_PARAMS_ERROR, callback);
            return;
        }
        long result = CalendarHelper.insertReminder(
                mAppContext.getApplication(),
                reminderInfo
        );
        // code is the new event ID on success, e.g. {"event":1,"code":57}, and -1 on failure.
        callback(result != -1 ? RESULT_SUCCESS : RESULT_FAILED, result, callback);
    }

    /**
     * Returns quietly for a null callback; otherwise serialises the two fields with JsonParser and
     * hands the string to onResult.
     */
    private static void callback(int event, long code, CalendarCallback callback) {
        if (callback == null) {
            return;
        }
        Map<String, Object> reminderResp = new HashMap<>(3);
        reminderResp.put("event", event);
        reminderResp.put("code", code);
        callback.onResult(JsonParser.toJson(reminderResp));
    }

    private void deleteReminder(String id, CalendarCallback callback) {
        // id must be a decimal long; Long.parseLong throws otherwise, before any reply is sent.
        int result = CalendarHelper.deleteEvent(
                mAppContext.getApplication(),
                Long.parseLong(id)
        );
        Map<String, Object> reminderResp = new HashMap<>(3);
        // code carries the deleted row count or -1; only -1 maps to event 0, so deleting an
        // unknown ID (0 rows) still reports event 1.
        reminderResp.put("event", result < 0 ? RESULT_FAILED : RESULT_SUCCESS);
        reminderResp.put("code", result);
        callback.onResult(JsonParser.toJson(reminderResp));
    }

    private void queryReminder(String id, CalendarCallback callback) {
        boolean result = CalendarHelper.hasReminder(
                mAppContext.getApplication(),
                Long.parseLong(id)
        );
        Map<String, Object> reminderResp = new HashMap<>(3);
        // Both fields carry the same value: 1 when a reminder exists for the event, 0 otherwise.
        int resultInt = result ? RESULT_SUCCESS : RESULT_FAILED;
        reminderResp.put("event", resultInt);
        reminderResp.put("code", resultInt);
        callback.onResult(JsonParser.toJson(reminderResp));
    }
}
