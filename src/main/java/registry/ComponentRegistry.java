package registry;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The table the registrars fill: which implementation stands for which interface, under which
 * name and priority. A singleton implementation is created once, on its first lookup, with its
 * no-arg constructor, and that one object serves every interface it is registered under.
 */
public final class ComponentRegistry {

    private static final List<Entry> ENTRIES = new ArrayList<>();
    private static final Map<Class<?>, Object> SINGLETONS = new HashMap<>();

    private ComponentRegistry() {
    }

    public static synchronized void register(Class<?> iface, String componentName, Class<?> impl,
                                             int priority, boolean singleton) {
        for (Entry entry : ENTRIES) {
            if (entry.iface == iface && entry.impl == impl) {
                return;
            }
        }
        ENTRIES.add(new Entry(iface, componentName, impl, priority, singleton));
    }

    /** The implementation classes registered under the interface, in ascending priority. */
    public static synchronized List<Class<?>> implementationsOf(Class<?> iface) {
        List<Entry> found = new ArrayList<>();
        for (Entry entry : ENTRIES) {
            if (entry.iface == iface) {
                found.add(entry);
            }
        }
        found.sort(Comparator.comparingInt(entry -> entry.priority));
        List<Class<?>> impls = new ArrayList<>();
        for (Entry entry : found) {
            impls.add(entry.impl);
        }
        return impls;
    }

    /** The instance for one registered implementation: the shared one when it is a singleton. */
    public static synchronized Object instanceOf(Class<?> iface, Class<?> impl) {
        boolean singleton = false;
        for (Entry entry : ENTRIES) {
            if (entry.iface == iface && entry.impl == impl) {
                singleton = entry.singleton;
            }
        }
        Object instance = singleton ? SINGLETONS.get(impl) : null;
        if (instance == null) {
            try {
                instance = impl.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot create " + impl.getName(), e);
            }
            if (singleton) {
                SINGLETONS.put(impl, instance);
            }
        }
        return instance;
    }

    private static final class Entry {
        final Class<?> iface;
        final String name;
        final Class<?> impl;
        final int priority;
        final boolean singleton;

        Entry(Class<?> iface, String name, Class<?> impl, int priority, boolean singleton) {
            this.iface = iface;
            this.name = name;
            this.impl = impl;
            this.priority = priority;
            this.singleton = singleton;
        }
    }
}
