package service;

import app.router.RouterAmbiguityException;
import app.router2.ServiceLoaderConfig;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import registry.ComponentRegistry;

/**
 * Finds the components that the registrars put into {@link ComponentRegistry}. The generated
 * loader named by {@link ServiceLoaderConfig#SERVICE_LOADER_INIT} runs once, on the first lookup.
 */
public final class ServiceLocator {

    private static boolean sLoaded;

    private ServiceLocator() {
    }

    /** The one implementation of the interface, or null when none is registered. */
    public static <T> T get(Class<T> iface) {
        load();
        List<Class<?>> impls = ComponentRegistry.implementationsOf(iface);
        if (impls.isEmpty()) {
            return null;
        }
        if (impls.size() > 1) {
            throw RouterAmbiguityException.ambiguousImplementation(iface);
        }
        return iface.cast(ComponentRegistry.instanceOf(iface, impls.get(0)));
    }

    public static <T> T getService(Class<T> iface) {
        return get(iface);
    }

    public static <T> T of(Class<T> iface) {
        return get(iface);
    }

    /** Every implementation of the interface, in ascending priority. */
    public static <T> List<T> getAll(Class<T> iface) {
        load();
        List<T> all = new ArrayList<>();
        for (Class<?> impl : ComponentRegistry.implementationsOf(iface)) {
            all.add(iface.cast(ComponentRegistry.instanceOf(iface, impl)));
        }
        return all;
    }

    private static synchronized void load() {
        if (sLoaded) {
            return;
        }
        sLoaded = true;
        try {
            Class.forName(ServiceLoaderConfig.SERVICE_LOADER_INIT).getMethod("init").invoke(null);
        } catch (InvocationTargetException e) {
            throw new IllegalStateException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
