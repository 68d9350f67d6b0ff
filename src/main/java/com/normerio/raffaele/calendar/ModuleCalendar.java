/*
 * Bridges three script-callable calendar methods, registered under the names given in their
 * AjxMethod annotations, to CalendarService. Each method looks the service up through
 * ServiceLocator, passes the JSON string through unchanged, and relays the asynchronous result to
 * the script callback. When the callback is null, the service still runs and its result is
 * dropped.
 */
package com.normerio.raffaele.calendar;

import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.autonavi.minimap.ajx3.modules.AbstractModule;
import com.autonavi.minimap.ajx3.modules.AjxMethod;
import com.autonavi.minimap.ajx3.modules.AjxModule;

import calendarapi.CalendarService;

import service.ServiceLocator;

import ajxcontext.IAjxContext;

@AjxModule("calendar")
public class ModuleCalendar extends AbstractModule {
    public ModuleCalendar(IAjxContext context) {
        super(context);
    }

    @AjxMethod("deleteReminder")
    public void deleteCalendarReminder(String jsonString, JsFunctionCallback call) {
        CalendarService calendarService = ServiceLocator.getService(CalendarService.class);
        // The lambda runs whenever the service reports back, possibly after this method has
        // returned, so the null check is made at that point.
        calendarService.deleteCalendarReminder(jsonString, result -> {
            if(call != null){
                call.callback(result);
            }
        });
    }

    @AjxMethod("addReminder")
    public void addCalendarReminder(String jsonString, JsFunctionCallback call) {
        CalendarService calendarService = ServiceLocator.getService(CalendarService.class);
        // Same forwarding as deleteReminder: the JSON is passed through and the result goes to the
        // callback only if one was supplied.
        calendarService.addCalendarReminder(jsonString, result -> {
            if(call != null){
                call.callback(result);
            }
        });
    }

    @AjxMethod("queryReminder")
    public void queryCalendarReminder(String jsonString, JsFunctionCallback call) {
        CalendarService calendarService = ServiceLocator.getService(CalendarService.class);
        // The query result reaches the script solely through this callback.
        calendarService.queryCalendarReminder(jsonString, result -> {
            if(call != null){
                call.callback(result);
            }
        });
    }
}
