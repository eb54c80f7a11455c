package com.solviren.android.ace.remote;

/*
    A key-value data store interface, allowing developers to retreive data stored or
    cached in a variety of ways. See Implementations of this interface for details
   Concrete implementations should provide a method for retrieving a singleton instance of itself.
 */
public interface KeyValueStore {

    interface Item {

    }

    /**
     * Every constant here needs an entry in RemoteItemConfigKeys and RemoteItemValueDefaults, or
     * class initialization of those fails.
     */
    enum StringItem implements Item {
        HERE_ACCESS_KEY_ID,
        HERE_ACCESS_KEY_SECRET,
        MAPBOX_TOKEN
    }

    enum IntItem implements Item {
        LAYERS_PEAKABOO_TIMEOUT_SECONDS,
        PRIVATE_FREE_DAYS
    }

    /**
     * Returns the stored value for the key, falling back to a default when nothing has been stored
     * yet.
     */
    int getIntValue(IntItem key);

    String getStringValue(StringItem key);

    /*
       attempt to refresh the values in the data store
       asynchronously retrieves a set of new values to use for each key;
       successfully retrieved values are updated in the data store.
    */
    void attemptValueRefresh();
}
