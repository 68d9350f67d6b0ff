package storage;

import android.content.SharedPreferences;

/**
 * The store of one namespace: read as SharedPreferences, written with put methods that save at
 * once and tell whether the write reached storage.
 */
public interface PreferenceStore extends SharedPreferences {

    boolean putBoolean(String key, boolean value);

    boolean putInt(String key, int value);

    boolean putString(String key, String value);

    boolean remove(String key);

    boolean clear();
}
