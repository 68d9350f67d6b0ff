/*
 * Fetches the module, widget and action registries by reflectively calling a static no-argument
 * method on each provider class.
 */
package app.registry;

import com.normerio.raffaele.component.register.AjxModuleProvider;
import com.normerio.raffaele.component.register.AjxWidgetProvider;
import com.normerio.raffaele.component.register.JsActionProvider;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class ProviderLookup {

    public static Map loadModules() {
        try {
            return (Map) AjxModuleProvider.class.getMethod("getAllModules").invoke(null);
        } catch (Throwable t) {
            // Any Throwable, including a missing method or a result of another type, yields null,
            // so callers must handle null instead of an exception.
            return null;
        }
    }

    public static Map loadWidgets() {
        try {
            return (Map) AjxWidgetProvider.class.getMethod("getAllWidget").invoke(null);
        } catch (Throwable t) {
            return null;
        }
    }

    public static ConcurrentHashMap loadActions() {
        try {
            return (ConcurrentHashMap) JsActionProvider.class.getMethod("getAllActions").invoke(null);
        } catch (Throwable t) {
            return null;
        }
    }
}
