package classcache;

import app.image.transform.EmptyTag;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import collection.CacheMap;
import key.ClassKey;

import load.DecoderEntry;
import load.LoaderGroup;

/**
 * Caches LoaderGroup lookups keyed by the data, resource and transcode classes. A null from get
 * means nothing was ever put for that triple, while the shared empty group marks a miss that was
 * stored.
 */
public class MultiClassCache {

    // Stored instead of a null entry, so that misses are cached as well
    public static final LoaderGroup  empty = new LoaderGroup(
            Object.class,
            Object.class,
            Object.class,
            Collections.singletonList(
                    new DecoderEntry(
                            Object.class,
                            Object.class,
                            Object.class,
                            Collections.emptyList(),
                            new EmptyTag(),
                            null
                    )),
            null
    );

    public final CacheMap cache = new CacheMap();
    // Key instance reused between lookups to avoid allocations
    public final AtomicReference reusableKey = new AtomicReference();

    /**
     * Returns null when the triple was never put, and the empty group when it was put with null.
     */
    public LoaderGroup get(Class<?> dataClass, Class<?> resourceClass, Class<?> transcodeClass) {
        LoaderGroup result;
        ClassKey key = obtainKey(dataClass, resourceClass, transcodeClass);
        synchronized (cache) {
            result = (LoaderGroup) cache.get(key);

        }
        // The key is returned to the pool only after the lookup ends, so no other caller can
        // change it mid-lookup.
        reusableKey.set(key);
        return result;

    }

    public final ClassKey obtainKey(
        Class<?> dataClass, Class<?> resourceClass, Class<?> transcodeClass) {
        // getAndSet(null) takes the pooled key for this caller alone. A concurrent caller finds
        // null and allocates its own.
        ClassKey key = (ClassKey) reusableKey.getAndSet(null);
        if (key == null) {
            key = new ClassKey();
        }
        key.set(dataClass, resourceClass, transcodeClass);

        return key;
    }


    public void put(
        Class<?> dataClass, Class<?> resourceClass, Class<?> transcodeClass, LoaderGroup LoaderGroup) {
        synchronized (cache) {
            // A fresh key is stored because the pooled key is changed by later lookups and would
            // change the map entry with it.
            cache.put(
                    new ClassKey(dataClass, resourceClass, transcodeClass),
                    LoaderGroup != null ? LoaderGroup : empty
            );
        }
    }

    public boolean isEmptyResult(LoaderGroup resource) {
        return empty.equals(resource);
    }





}
