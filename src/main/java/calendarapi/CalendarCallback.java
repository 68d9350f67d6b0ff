/*
 * Callback handed the JSON text that a CalendarService call answers with.
 */
package calendarapi;

public interface CalendarCallback {

    void onResult(String result);
}
