// Stand-in for the Google Play services Wearable data layer: the key/value content of a data item.
package com.google.android.gms.wearable;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds only strings, unlike the library's DataMap, which also stores numbers, arrays and nested
 * maps.
 */
public class DataMap {

    private final Map<String, Object> mValues = new HashMap<>();

    public void putString(String key, String value) {
        mValues.put(key, value);
    }

    public String getString(String key) {
        Object value = mValues.get(key);
        return value instanceof String ? (String) value : null;
    }

    DataMap copy() {
        DataMap copy = new DataMap();
        copy.mValues.putAll(mValues);
        return copy;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof DataMap && mValues.equals(((DataMap) other).mValues);
    }

    @Override
    public int hashCode() {
        return mValues.hashCode();
    }

    @Override
    public String toString() {
        return mValues.toString();
    }
}
