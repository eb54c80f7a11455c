/*
 * Maps every string and int item to the name under which its value is read from the remote config
 * JSON and stored in shared preferences. The map is filled once at class load, checked, then
 * wrapped read-only.
 */
package com.solviren.android.ace.remote;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/*
    Keys used to look up item values in the remote value config and in shared prefs.
*/
public class RemoteItemConfigKeys {

    static final Map<KeyValueStore.Item, String> ITEM_CONFIG_KEYS;

    static {
        Map<KeyValueStore.Item, String> tempMap = new HashMap<>();
        tempMap.put(KeyValueStore.StringItem.HERE_ACCESS_KEY_ID, "here_access_key_id");
        tempMap.put(KeyValueStore.StringItem.HERE_ACCESS_KEY_SECRET, "here_access_key_secret");
        tempMap.put(KeyValueStore.StringItem.MAPBOX_TOKEN, "mapbox_token");

        tempMap.put(KeyValueStore.IntItem.LAYERS_PEAKABOO_TIMEOUT_SECONDS, "layers_peakaboo_timeout_sec");
        tempMap.put(KeyValueStore.IntItem.PRIVATE_FREE_DAYS, "private_free_days");
        // Expects 5 entries (3 string items plus 2 int items). A new enum constant without a
        // matching put leaves the map one short, so this throws and class loading fails.
        assertExactLengthAndNoneNull(tempMap, KeyValueStore.StringItem.values().length + KeyValueStore.IntItem.values().length);
        ITEM_CONFIG_KEYS = Collections.unmodifiableMap(tempMap);
    }

    static void assertExactLengthAndNoneNull(Map<?, ?> map, int expectedNumKeys) {
        if (map.size() != expectedNumKeys) {
            throw new IllegalStateException("must specify value for all items");
        }
        if (map.containsValue(null)) {
            throw new IllegalStateException("value must not be null");
        }
    }

}
