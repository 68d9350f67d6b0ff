/*
 * Resolves a class from a component string and registers a class under a selector; every default
 * method simply forwards its arguments unchanged to loadClass or registerClass.
 */
package app.host;

public interface ClassRegistry {
    Class<?> loadClass(String component);

    void registerClass(String selector, Class<?> viewClass);

    default void register(String selector, Class<?> viewClass) {
        registerClass(selector, viewClass);
    }

    default Class<?> getActionClass(String component) {
        return loadClass(component);
    }

    default Class<?> findClass(String component) {
        return loadClass(component);
    }

    default Class<?> getPageClass(String component) {
        return loadClass(component);
    }
}
