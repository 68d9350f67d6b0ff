package classcache;

import com.bumptech.glide.load.resource.transcode.UnitTranscoder;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import androidx.collection.ArrayMap;
import com.bumptech.glide.util.MultiClassKey;

import com.bumptech.glide.load.engine.DecodePath;
import com.bumptech.glide.load.engine.LoadPath;

/**
 * Caches LoadPath lookups keyed by the data, resource and transcode classes. A null from get
 * means nothing was ever put for that triple, while the shared empty group marks a miss that was
 * stored.
 */
public class MultiClassCache {

    // Stored instead of a null entry, so that misses are cached as well
    public static final LoadPath  empty = new LoadPath(
            Object.class,
            Object.class,
            Object.class,
            Collections.singletonList(
                    new DecodePath(
                            Object.class,
                            Object.class,
                            Object.class,
                            Collections.emptyList(),
                            new UnitTranscoder(),
                            null
                    )),
            null
    );

    public final ArrayMap cache = new ArrayMap();
    // Key instance reused between lookups to avoid allocations
    public final AtomicReference reusableKey = new AtomicReference();

    /**
     * Returns null when the triple was never put, and the empty group when it was put with null.
     */
    public LoadPath get(Class<?> dataClass, Class<?> resourceClass, Class<?> transcodeClass) {
        LoadPath result;
        MultiClassKey key = obtainKey(dataClass, resourceClass, transcodeClass);
        synchronized (cache) {
            result = (LoadPath) cache.get(key);

        }
        // The key is returned to the pool only after the lookup ends, so no other caller can
        // change it mid-lookup.
        reusableKey.set(key);
        return result;

    }

    public final MultiClassKey obtainKey(
        Class<?> dataClass, Class<?> resourceClass, Class<?> transcodeClass) {
        // getAndSet(null) takes the pooled key for this caller alone. A concurrent caller finds
        // null and allocates its own.
        MultiClassKey key = (MultiClassKey) reusableKey.getAndSet(null);
        if (key == null) {
            key = new MultiClassKey();
        }
        key.set(dataClass, resourceClass, transcodeClass);

        return key;
    }


    public void put(
        Class<?> dataClass, Class<?> resourceClass, Class<?> transcodeClass, LoadPath LoaderGroup) {
        synchronized (cache) {
            // A fresh key is stored because the pooled key is changed by later lookups and would
            // change the map entry with it.
            cache.put(
                    new MultiClassKey(dataClass, resourceClass, transcodeClass),
                    LoaderGroup != null ? LoaderGroup : empty
            );
        }
    }

    public boolean isEmptyResult(LoadPath resource) {
        return empty.equals(resource);
    }





}
