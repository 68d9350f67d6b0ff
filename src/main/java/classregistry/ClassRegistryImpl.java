/*
 * Keeps string keys mapped to Class objects in a public HashMap; re-registering a key replaces its
 * class, and unknown keys load as null.
 */
package classregistry;

import app.host.ClassRegistry;

import java.util.HashMap;
import java.util.Map;

public class ClassRegistryImpl implements ClassRegistry {

    public final Map<String, Class<?>> classMap = new HashMap<>();

    @Override
    public Class<?> loadClass(String key) {
        return classMap.get(key);
    }

    @Override
    public void registerClass(String key, Class<?> clz) {
        classMap.put(key, clz);
    }
}
