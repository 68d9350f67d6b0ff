package app.host;

/**
 * Lookup of classes by component name and registration of view classes under a selector.
 */
public interface ClassRegistry {
    Class loadClass(String component);

    void registerClass(String selector, Class viewClass);
}
