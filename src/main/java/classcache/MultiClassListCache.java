/*
 * Caches lists of classes by data, resource and transcode class, guarding the map by synchronizing
 * on it. put stores a new key on every call because the map keeps that key, while get borrows a
 * spare key instead of allocating one.
 */
package classcache;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import androidx.collection.ArrayMap;
import com.bumptech.glide.util.MultiClassKey;

public class MultiClassListCache {
    // Key instance reused between lookups to avoid allocations
    public final AtomicReference reusableKey = new AtomicReference();
    public final ArrayMap cache = new ArrayMap();

    public List get(Class<?> dataClass, Class<?> resourceClass, Class<?> transcodeClass) {
        List imageTransformTags;
        // Taking the spare with getAndSet(null) keeps concurrent lookups from changing the same
        // key. When there is no spare, the lookup just allocates one.
        MultiClassKey key = (MultiClassKey) reusableKey.getAndSet(null);
        if (key == null) {
            key = new MultiClassKey(dataClass, resourceClass, transcodeClass);
        } else {
            key.set(dataClass, resourceClass, transcodeClass);
        }

        synchronized (cache) {
            imageTransformTags = (List) cache.get(key);
        }

        reusableKey.set(key);

        return imageTransformTags;
    }


    public void put(
        Class<?> dataClass,
        Class<?> resourceClass,
        Class<?> transcodeClass,
        List<Class<?>> imageTransformTags) {
        synchronized (cache) {
            cache.put(
                    new MultiClassKey(dataClass, resourceClass, transcodeClass),
                    imageTransformTags
            );
        }
    }
}
