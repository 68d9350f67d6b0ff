/*
 * Registers CalendarModule as CalendarComponent for BundleLifecycle and CalendarService, with
 * 100500 and true in both calls, so one class backs both interfaces.
 */
package app.componentregistry;

import com.normerio.raffaele.bundle.interfaces.BundleLifecycle;

import calendar.CalendarModule;
import calendarapi.CalendarService;
import registry.ComponentRegistry;

public abstract class CalendarRegistrar {

    public static void registerComponents() {
        ComponentRegistry.register(BundleLifecycle.class, "CalendarComponent", CalendarModule.class, 100500, true);
        ComponentRegistry.register(CalendarService.class, "CalendarComponent", CalendarModule.class, 100500, true);
    }
}
