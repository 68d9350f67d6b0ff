package storage;

/**
 * Key-value storage by namespace. Each namespace is a store of its own.
 */
public interface ConfigStore {

    /** The store of the namespace; the same namespace always gives the same stored values. */
    PreferenceStore get(String namespace);
}
