/*
 * Creates native views for page elements, either from a fixed integer type code or from a string
 * name mapped to a View class. Names are registered through registerViewClass and resolved with
 * resolveClassName. For each name, the constructor taking an IAjxContext is found by reflection
 * once and kept in constructorCache. Every created ViewGroup has motion event splitting turned
 * off, and bindListeners adds a view to the context's page lifecycle and back-press callbacks when
 * it implements those interfaces.
 */
package app.ajx.view;

import android.view.View;
import android.view.ViewGroup;

import com.autonavi.minimap.ajx3.widget.view.Container;
import com.autonavi.minimap.ajx3.widget.view.Html;
import com.autonavi.minimap.ajx3.widget.view.Image;
import com.autonavi.minimap.ajx3.widget.view.Input;
import com.autonavi.minimap.ajx3.widget.view.Label;
import com.autonavi.minimap.ajx3.widget.view.TextArea;
import com.autonavi.minimap.ajx3.widget.view.list.PullToRefreshList;

import app.ajx2.BackPressedListener;
import app.ajx2.PageLifecycleListener;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

import ajxcontext.IAjxContext;

public abstract class ViewFactory {
    /**
     * Keyed by the requested name passed to createCustomView, not by the resolved class name.
     */
    public static final Map<String, Constructor<?>> constructorCache;
    public static final Map<String, Class<? extends View>> classNames;

    public static View createViewById(final IAjxContext ajxContext, final int n) {
        View view = null;
        // Three codes map to Container; any code not listed leaves view null, and null is
        // returned.
        if (n != 1056964750 && n != 1056964760 && n != 1056964757) {
            if (n == 1056964758) {
                view = new PullToRefreshList(ajxContext);
            } else if (n == 1056964751) {
                view = new Label(ajxContext);
            } else if (n == 1056964752) {
                view = new Html(ajxContext);
            } else if (n == 1056964753) {
                view = new Input(ajxContext);
            } else if (n == 1056964754) {
                view = new TextArea(ajxContext);
            } else if (n == 1056964755) {
                view = new Image(ajxContext);
            }
        } else {
            view = new Container(ajxContext);
        }
        // With splitting off, a multi-touch gesture is not divided among several children of the
        // group.
        if (view instanceof ViewGroup) {
            ((ViewGroup) view).setMotionEventSplittingEnabled(false);
        }
        return view;
    }

    public static View createCustomView(final IAjxContext ajxContext, final String s) throws ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        final String resolveClassName = resolveClassName(s);
        // A name with no registered class resolves to itself, so an unregistered name produces
        // null and no class is loaded.
        if (s.equals(resolveClassName)) {
            return null;
        }
        Constructor<?> constructor = ViewFactory.constructorCache.get(s);
        if (constructor == null) {
            // Loads through the native context's class loader and needs a public constructor
            // taking only IAjxContext; asSubclass throws ClassCastException if the class is not a
            // View.
            constructor = ajxContext.getNativeContext().getClassLoader().loadClass(resolveClassName).asSubclass(View.class).getConstructor(IAjxContext.class);
            ViewFactory.constructorCache.put(s, constructor);
        }
        constructor.setAccessible(true);
        final View view = (View)constructor.newInstance(ajxContext);
        if (view instanceof ViewGroup) {
            ((ViewGroup)view).setMotionEventSplittingEnabled(false);
        }
        return view;
    }

    public static String resolveClassName(final String s) {
        final Class<? extends View> clazz = ViewFactory.classNames.get(s);
        if (clazz != null) {
            return clazz.getName();
        }
        return s;
    }

    public static void bindListeners(final IAjxContext ajxContext, final View view) {
        if (view instanceof PageLifecycleListener) {
            ajxContext.addPageLifecycleListener((PageLifecycleListener) view);
        }
        if (view instanceof BackPressedListener) {
            ajxContext.addBackPressedListener((BackPressedListener) view);
        }
    }

    public static void registerViewClass(final String s, final Class clazz) {
        ViewFactory.classNames.put(s, clazz);
    }

    static {
        constructorCache = new HashMap<String, Constructor<?>>();
        classNames = new HashMap<String, Class<? extends View>>();
    }
}
