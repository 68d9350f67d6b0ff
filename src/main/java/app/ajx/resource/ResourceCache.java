package app.ajx.resource;

/**
 * Values the engine asks the host for by key.
 */
public interface ResourceCache {
    String getValue(String key);

    Object[] getValues(String key);

    boolean isSupported(String projectName, Class type);
}
