/*
 * Holds the fallback value for each string and int item, returned when shared preferences have no
 * stored value for it. Each table is filled into an EnumMap, checked to hold one non-null value
 * per enum constant, then wrapped read-only.
 */
package com.solviren.android.ace.remote;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

public class RemoteItemValueDefaults {

    static final Map<KeyValueStore.StringItem, String> STRING_ITEM_VALUE_DEFAULTS;
    static final Map<KeyValueStore.IntItem, Integer> INT_ITEM_VALUE_DEFAULTS;

    static {
        Map<KeyValueStore.StringItem, String> tempMap = new EnumMap<>(KeyValueStore.StringItem.class);
        tempMap.put(KeyValueStore.StringItem.HERE_ACCESS_KEY_ID, "HERE_ACCESS_KEY_ID_PLACEHOLDER");
        tempMap.put(KeyValueStore.StringItem.HERE_ACCESS_KEY_SECRET, "HERE_ACCESS_KEY_SECRET_PLACEHOLDER");
        tempMap.put(KeyValueStore.StringItem.MAPBOX_TOKEN, "MAPBOX_TOKEN_PLACEHOLDER");
        // An EnumMap keeps at most one entry per constant, so its size equals the constant count
        // only when every constant was given a default.
        RemoteItemConfigKeys.assertExactLengthAndNoneNull(tempMap, KeyValueStore.StringItem.values().length);
        STRING_ITEM_VALUE_DEFAULTS = Collections.unmodifiableMap(tempMap);

        Map<KeyValueStore.IntItem, Integer> tempIntMap = new EnumMap<>(KeyValueStore.IntItem.class);
        tempIntMap.put(KeyValueStore.IntItem.LAYERS_PEAKABOO_TIMEOUT_SECONDS, 15);
        tempIntMap.put(KeyValueStore.IntItem.PRIVATE_FREE_DAYS, 7);
        RemoteItemConfigKeys.assertExactLengthAndNoneNull(tempIntMap, KeyValueStore.IntItem.values().length);
        INT_ITEM_VALUE_DEFAULTS = Collections.unmodifiableMap(tempIntMap);
    }

}
