package calendarapi;

/**
 * Calendar reminders. Each call takes the script's JSON text and answers JSON text.
 */
public interface CalendarService {

    void addCalendarReminder(String json, CalendarCallback callback);

    void deleteCalendarReminder(String id, CalendarCallback callback);

    void queryCalendarReminder(String id, CalendarCallback callback);
}
